/*
 * A singleton that starts the Jinshanyun ad SDK once, using an app ID read from the online
 * video-ad config. It separately validates the SDK's activities and service once. No constructor
 * is declared, so the implicit public one also allows instances apart from the shared one.
 */
package com.pritetor.jinshanyun;

import android.app.Activity;
import android.text.TextUtils;

import com.ks.client.ads.ADApplication;
import com.ks.client.ads.ADSDK;
import com.drateno.advert.config.AdOnlineConfig;
import com.drateno.integration.IntegrationValidator;
import com.drateno.integration.Logger;

import java.util.Arrays;

public class JinshanyunAdapter {
    private static JinshanyunAdapter instance = null;
    public static JinshanyunAdapter getInstance() {
        if (instance == null) {
            instance = new JinshanyunAdapter();
        }
        return instance;
    }

    private boolean initialized = false;

    public void init(Activity activity) {
        if (!initialized) {
            JinshanyunConfig.APP_ID = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd, JinshanyunConfig.CHANNEL_CODE, JinshanyunConfig.KEY_JSY_APP_ID);

            // With an empty ID it logs and returns with initialized false, so a later call
            // retries.
            if (TextUtils.isEmpty(JinshanyunConfig.APP_ID)) {
                Logger.e("AdvertAdapterJinshanyun video APP_ID is null");
                return;
            }
            // Both calls receive the activity's application object. The first omits the app ID and
            // the second passes it, and both run on every successful init.
            ADApplication.getInstance().init(activity.getApplication(),false, true);
            ADApplication.getInstance().init(activity.getApplication(), JinshanyunConfig.APP_ID, true, true);
            ADSDK.getInstance().setDebug(false).setLogSwitch(true);

            initialized = true;
        }
    }



    /**
     * Kept separate from initialized, so validation does not depend on the SDK having started.
     */
    private boolean validated = false;

    public void validateAdsAdapter(Activity activity) {
        if (!validated) {
            IntegrationValidator.validateActivities(activity,
                    Arrays.asList("com.ks.client.ads.AdActivity",
                            "com.ks.permission.RequestPermissionActivity"));

            IntegrationValidator.validateServices(activity, Arrays.asList("com.ks.client.ads.DownloadService"));
            validated = true;
        }

    }
}
