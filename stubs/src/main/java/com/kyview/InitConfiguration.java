/** Stand-in for the AdView (kyview) SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.kyview;

import android.app.Activity;
import android.util.Log;

public class InitConfiguration {
    private static final String TAG = "SdkStub";

    public enum UpdateMode {
        EVERYTIME
    }

    public enum BannerSwitcher {
        DEFAULT
    }

    private final UpdateMode updateMode;
    private final BannerSwitcher bannerSwitcher;

    private InitConfiguration(UpdateMode updateMode, BannerSwitcher bannerSwitcher) {
        this.updateMode = updateMode;
        this.bannerSwitcher = bannerSwitcher;
    }

    public static class Builder {
        private UpdateMode updateMode;
        private BannerSwitcher bannerSwitcher;

        public Builder(Activity activity) {
            Log.d(TAG, "Builder.<init>(" + activity + ")");
        }

        public Builder setUpdateMode(UpdateMode updateMode) {
            Log.d(TAG, "Builder.setUpdateMode(" + updateMode + ")");
            this.updateMode = updateMode;
            return this;
        }

        public Builder setBannerCloseble(BannerSwitcher bannerSwitcher) {
            Log.d(TAG, "Builder.setBannerCloseble(" + bannerSwitcher + ")");
            this.bannerSwitcher = bannerSwitcher;
            return this;
        }

        public InitConfiguration build() {
            Log.d(TAG, "Builder.build()");
            return new InitConfiguration(updateMode, bannerSwitcher);
        }
    }
}
