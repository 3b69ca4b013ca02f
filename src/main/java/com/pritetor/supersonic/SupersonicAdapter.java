/*
 * Starts the IronSource SDK and forwards activity lifecycle events to it. startIronSourceInitTask
 * resolves the app ID from video-ad config, falling back to interstitial config, and stores it in
 * SupersonicConstants.SUPERSONIC_ID. It then fetches the advertiser ID off the main thread and
 * finishes setup in initIronSource. onResume and onPause read the same shared ID and only log
 * until it is set, so the init task must run first.
 */
package com.pritetor.supersonic;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.sdk.SSAFactory;
import com.drateno.advert.config.AdOnlineConfig;
import com.drateno.integration.IntegrationValidator;
import com.drateno.integration.Logger;

import java.util.Arrays;
import java.util.List;

public class SupersonicAdapter {
    private static SupersonicAdapter instance;

    public static SupersonicAdapter getInstance() {
        if (instance == null) {
            instance = new SupersonicAdapter();
        }
        return instance;
    }

    private SupersonicAdapter() {
    }

    public void onResume(Activity activity) {
        if (TextUtils.isEmpty(SupersonicConstants.SUPERSONIC_ID)) {
            Logger.e("Supersonic  APPID  is null");
            return;
        }
        IronSource.onResume(activity);
    }

    public void onPause(Activity activity) {
        if (TextUtils.isEmpty(SupersonicConstants.SUPERSONIC_ID)) {
            Logger.e("Supersonic  APPID  is null");
            return;
        }
        IronSource.onPause(activity);
    }

    private final String defaultUserId = "userId";
    private boolean initStarted = false;
    /**
     * Public and static so other code can see that initIronSource finished; it is set on the main
     * thread after IronSource.init returns.
     */
    public static boolean initSuccess = false;

    public void startIronSourceInitTask(final Activity activity) {
        if(initStarted)
            return;

        // Set before the ID is checked, so when no ID is configured, later calls also return
        // without retrying.
        initStarted = true;

        SupersonicConstants.SUPERSONIC_ID = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd, "Supersonic", "ad_supersonic_app_id");
        if (TextUtils.isEmpty(SupersonicConstants.SUPERSONIC_ID)) {
            SupersonicConstants.SUPERSONIC_ID = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_InterstitialAd, "Supersonic", "ad_supersonic_app_id");
        }

        if (TextUtils.isEmpty(SupersonicConstants.SUPERSONIC_ID)) {
            Logger.e("Supersonic  APPID  is null");
            return;
        }

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs on a background thread; the result is handed to onPostExecute on the main
                // thread.
                return IronSource.getAdvertiserId(activity);
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                if(TextUtils.isEmpty(advertisingId)){
                    // A null or empty advertiser ID is replaced by the fixed string userId, so
                    // setUserId below never receives an empty value.
                    advertisingId = defaultUserId;
                }
                Logger.d("Supersonic  advertisingId = "+advertisingId );
                initIronSource(activity, SupersonicConstants.SUPERSONIC_ID, advertisingId);
            }
        }.execute();
    }

    private void initIronSource(Activity activity,String appId, String advertisingId){
        SSAFactory.getAdvertiserInstance().reportAppStarted(activity);

        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

        // The user ID is set before IronSource.init, so it is already in place when the SDK
        // starts.
        IronSource.setUserId(advertisingId);
        IronSource.init(activity, appId);

        initSuccess = true;
    }

    private boolean validated = false;

    /**
     * 验证manifest的集成
     */
    public void validateAdsAdapter(Activity activity) {
        if (validated) {
            return;
        }

        // activities
        List<String> activities = Arrays.asList(
                "com.ironsource.sdk.controller.ControllerActivity",
                "com.ironsource.sdk.controller.InterstitialActivity",
                "com.ironsource.sdk.controller.OpenUrlActivity"
        );

        IntegrationValidator.validateActivities(activity, activities);

        validated = true;
    }
}
