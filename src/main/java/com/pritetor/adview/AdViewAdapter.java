/*
 * A singleton helper for the kyview SDK. It passes the SDK's activity and service class names to
 * the integration validator on the first call. It also builds one shared InitConfiguration the
 * first time one is requested.
 */
package com.pritetor.adview;

import android.app.Activity;

import com.kyview.InitConfiguration;
import com.drateno.integration.IntegrationValidator;

import java.util.Arrays;

public class AdViewAdapter {
    private static AdViewAdapter instance;
    private AdViewAdapter() {}
    public static AdViewAdapter getInstance() {
        if (instance == null) {
            instance = new AdViewAdapter();
        }
        return instance;
    }

    private boolean validated = false;
    public void validateAdsAdapter(Activity activity) {
        if (!validated) {

            // Three activity names and then one service name are checked, and the flag is set only
            // after both validator calls return.
            IntegrationValidator.validateActivities(activity,
                    Arrays.asList("com.kyview.AdviewWebView",
                            "com.kyview.AdActivity", "com.kuaiyou.video.vast.activity.VASTAdActivity"));

            IntegrationValidator.validateServices(activity,
                    Arrays.asList("com.kyview.DownloadService"));
            validated = true;
        }

    }

    /**
     * Built lazily from the first activity passed in, and later calls return this same object even
     * for a different activity.
     */
    private InitConfiguration initConfig = null;
    public InitConfiguration getInitConfig(Activity activity) {
        if (initConfig == null) {
            initConfig = new InitConfiguration.Builder(activity)
                    .setUpdateMode(InitConfiguration.UpdateMode.EVERYTIME)
                    .setBannerCloseble(InitConfiguration.BannerSwitcher.DEFAULT).build();
        }
        return initConfig;
    }
}
