/*
 * A singleton that starts the Chartboost SDK with an app ID and signature read from the online
 * video-ad config, then forwards activity lifecycle events to it. init stores both values in
 * ChartboostConfig. onResume, onPause and onDestroy read those fields to decide whether to
 * forward, and they do not check the initialized flag.
 */
package com.pritetor.chartboost;

import android.app.Activity;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.drateno.advert.config.AdOnlineConfig;
import com.drateno.integration.Logger;

public class ChartboostAdapter {
    private static ChartboostAdapter instance;


    private ChartboostAdapter() {
    }

    public static ChartboostAdapter getInstance() {
        if (instance == null) {
            instance = new ChartboostAdapter();
        }

        return instance;
    }


    private boolean initialized = false;

    public void init(Activity activity) {
        if (!initialized) {
            ChartboostConfig.CHARTBOOST_APP_ID = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd, ChartboostConfig.CHANNEL_CODE, ChartboostConfig.KEY_CHARTBOOST_APP_ID);
            ChartboostConfig.CHARTBOOST_SIGNATURE_ID = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd, ChartboostConfig.CHANNEL_CODE, ChartboostConfig.KEY_CHARTBOOST_SIGNATURE_ID);


            // Skipped only when both values are empty. If just one is present, the SDK still
            // starts with the other one empty. On a skip, initialized stays false so a later call
            // retries.
            if (TextUtils.isEmpty(ChartboostConfig.CHARTBOOST_APP_ID) && TextUtils.isEmpty(ChartboostConfig.CHARTBOOST_SIGNATURE_ID)) {
                Logger.e("Chartboost  appid  is null");
                return;
            }

            Chartboost.startWithAppId(activity, ChartboostConfig.CHARTBOOST_APP_ID, ChartboostConfig.CHARTBOOST_SIGNATURE_ID);
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);

            // Replays create, start and resume for the given activity so the SDK treats it as
            // running right after start.
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);

            initialized = true;
        }
    }



    public void onResume(Activity activity) {
        // The same both-empty guard as in init. Before init has run, both fields are still empty,
        // so these calls do nothing.
        if (TextUtils.isEmpty(ChartboostConfig.CHARTBOOST_APP_ID) && TextUtils.isEmpty(ChartboostConfig.CHARTBOOST_SIGNATURE_ID)) {
            Logger.e("Chartboost  appid  is null");
            return;
        }
        Chartboost.onStart(activity);
        Chartboost.onResume(activity);
    }

    public void onPause(Activity activity) {
        if (TextUtils.isEmpty(ChartboostConfig.CHARTBOOST_APP_ID) && TextUtils.isEmpty(ChartboostConfig.CHARTBOOST_SIGNATURE_ID)) {
            Logger.e("Chartboost  appid  is null");
            return;
        }
        // Pause comes before stop, the reverse of the start-then-resume order used in onResume.
        Chartboost.onPause(activity);
        Chartboost.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        if (TextUtils.isEmpty(ChartboostConfig.CHARTBOOST_APP_ID) && TextUtils.isEmpty(ChartboostConfig.CHARTBOOST_SIGNATURE_ID)) {
            Logger.e("Chartboost  appid  is null");
            return;
        }
        Chartboost.onDestroy(activity);

    }

}
