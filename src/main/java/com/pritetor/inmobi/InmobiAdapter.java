/*
 * A singleton that starts the InMobi SDK once with an app ID and, separately, validates its
 * manifest components once. init looks the ID up in the online config under the interstitial, then
 * video, then banner ad types. It takes the first non-empty result and stores it in
 * InmobiConfig.APP_ID.
 */
package com.pritetor.inmobi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.inmobi.sdk.InMobiSdk;
import com.drateno.advert.config.AdOnlineConfig;
import com.drateno.integration.IntegrationValidator;
import com.drateno.integration.Logger;

import java.util.Arrays;

public class InmobiAdapter {
    private static InmobiAdapter instance;
    private InmobiAdapter() {}
    public static InmobiAdapter getInstance() {
        if (instance == null) {
            instance = new InmobiAdapter();
        }
        return instance;
    }

    private boolean initialized = false;
    public void init(Context context) {
        if (!initialized) {
            //检测是否有初始化参数
            InmobiConfig.APP_ID = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_InterstitialAd,InmobiConfig.CHANNEL_CODE,InmobiConfig.KEY_INMOBI_APP_ID);
            // Example: the interstitial lookup returns empty and the video lookup returns a value,
            // so the banner lookup never runs and the video value is used.
            if (TextUtils.isEmpty(InmobiConfig.APP_ID)){
                InmobiConfig.APP_ID = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd,InmobiConfig.CHANNEL_CODE,InmobiConfig.KEY_INMOBI_APP_ID);
                if (TextUtils.isEmpty(InmobiConfig.APP_ID)){
                    InmobiConfig.APP_ID = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_BannerAd,InmobiConfig.CHANNEL_CODE,InmobiConfig.KEY_INMOBI_APP_ID);
                    // If all three lookups are empty, it logs and leaves initialized false, so the
                    // next init call repeats them.
                    if (TextUtils.isEmpty(InmobiConfig.APP_ID)){
                        Logger.e("AdvertCoreInmobi AdConfigInmobi.APP_ID is null");
                        return;
                    }
                }
            }
            InMobiSdk.init(context, InmobiConfig.APP_ID);
            initialized = true;
        }
    }

    private boolean validated = false;
    /**
     * Independent of init, with its own flag, so validation runs whether or not the SDK started.
     */
    public void validateAdsAdapter(Activity activity) {
        if (!validated) {

            IntegrationValidator.validateActivities(activity,
                    Arrays.asList("com.inmobi.rendering.InMobiAdActivity"));
            IntegrationValidator.validateServices(activity,
                    Arrays.asList("com.inmobi.signals.activityrecognition.ActivityRecognitionManager",
                    "com.inmobi.ads.ApkDownloader$ApkDownloadService"));
            validated = true;
        }

    }

}
