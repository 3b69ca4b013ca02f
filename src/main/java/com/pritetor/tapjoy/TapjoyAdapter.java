/*
 * Connects the Tapjoy SDK and pairs activity start and stop calls for it. init copies the app key
 * and both placements from online config into TapjoyConstants, then connects once through the
 * isInit guard. onActivityStart and onActivityStop toggle isStart, so each start reaches Tapjoy
 * only once until a stop follows. validateAdsAdapter checks the manifest for Tapjoy's activities
 * once.
 */
package com.pritetor.tapjoy;

import android.app.Activity;
import android.text.TextUtils;

import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;
import com.drateno.advert.config.AdOnlineConfig;
import com.drateno.integration.IntegrationValidator;
import com.drateno.integration.Logger;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class TapjoyAdapter {
    private static TapjoyAdapter instance;

    public static TapjoyAdapter getInstance() {
        if (instance == null) {
            instance = new TapjoyAdapter();
        }
        return instance;
    }

    public boolean isInit = false;

    public void init(final Activity activity) {
        // 用于tapjoy的视频
        TapjoyConstants.appkey = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd, TapjoyConstants.CHANNEL_CODE, "ad_tapjoy_appkey");
        // Config is reread on every call, before the isInit guard, so the shared TapjoyConstants
        // values refresh even after a connection.
        TapjoyConstants.placementVideo = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd, TapjoyConstants.CHANNEL_CODE, "ad_tapjoy_placement_video");
        // 如果不存在视频的，用插屏的作参考
        if (TextUtils.isEmpty(TapjoyConstants.appkey)) {
            TapjoyConstants.appkey = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_InterstitialAd, TapjoyConstants.CHANNEL_CODE, "ad_tapjoy_appkey");
        }
        TapjoyConstants.placementInterstitial = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_InterstitialAd, TapjoyConstants.CHANNEL_CODE, "ad_tapjoy_placement_interstitial");
        // Gives up only when all three values are empty; for example, a placement with no app key
        // passes here but stops at the app key check below.
        if (TextUtils.isEmpty(TapjoyConstants.appkey) && TextUtils.isEmpty(TapjoyConstants.placementVideo) && TextUtils.isEmpty(TapjoyConstants.placementInterstitial)) {
            Logger.i("Tapjoy,  请检查在线参数");
            return;
        }

        if (isInit) return;

        // An empty app key returns without setting isInit, so a later call can still connect.
        if (TextUtils.isEmpty(TapjoyConstants.appkey)) return;

        // Set before connect so that repeat calls during the asynchronous connection return early.
        isInit = true;
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();

        boolean isDebug = false;
        if (isDebug) {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
            Tapjoy.setDebugEnabled(true);
            TapjoyLog.setDebugEnabled(true);
        } else {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
            Tapjoy.setDebugEnabled(false);
            TapjoyLog.setDebugEnabled(false);
        }
        Logger.d("AdvertCoreTapjoy, init ...");
        // The activity is handed to Tapjoy before connect, while connect itself gets the
        // application context.
        Tapjoy.setActivity(activity);
        Tapjoy.connect(activity.getApplicationContext(),
                TapjoyConstants.appkey,
                connectFlags,
                new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        Logger.d("Tapjoy  connectSuccess");
                    }

                    @Override
                    public void onConnectFailure() {
                        // allow a later init call to connect again
                        Logger.i("Tapjoy  onConnectFail");
                        isInit = false;
                    }
                });
    }

    public boolean isStart = false;

    public void onActivityStart(Activity activity) {
        // Repeated start calls without a stop reach Tapjoy only once; a stop without a prior start
        // is ignored.
        if (!isStart) {
            isStart = true;
            Tapjoy.onActivityStart(activity);
        }
    }

    public void onActivityStop(Activity activity) {
        if (isStart) {
            isStart = false;
            Tapjoy.onActivityStop(activity);
        }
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
                "com.tapjoy.TJAdUnitActivity",
                "com.tapjoy.TJContentActivity",
                "com.tapjoy.mraid.view.ActionHandler",
                "com.tapjoy.mraid.view.Browser"
        );
        IntegrationValidator.validateActivities(activity, activities);

        validated = true;
    }
}
