/*
 * A singleton that validates the Mobvista reward-video activity once and starts the Mobvista SDK
 * once. init reads an app ID and key from the online config, preferring the video-ad entries and
 * falling back to the interstitial ones. It stores them in MobvistaConfig, has the SDK build its
 * configuration map from the pair, and initializes the SDK with the application.
 */
package com.pritetor.mobvista;

import android.app.Activity;
import android.text.TextUtils;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.drateno.advert.config.AdOnlineConfig;
import com.drateno.integration.IntegrationValidator;
import com.drateno.integration.Logger;

import java.util.Arrays;
import java.util.Map;

public class MobvistaAdapter {
    private static MobvistaAdapter instance;

    private MobvistaAdapter() {
    }

    public static MobvistaAdapter getInstance() {
        if (instance == null) {
            instance = new MobvistaAdapter();
        }
        return instance;
    }

    /**
     * Tracked apart from initialized, so validation and SDK start can happen in either order.
     */
    private boolean validated = false;

    public void validateAdsAdapter(Activity activity) {
        if (!validated) {

            IntegrationValidator.validateActivities(activity,
                    Arrays.asList("com.mobvista.msdk.reward.player.MVRewardVideoActivity"));

            validated = true;
        }

    }

    private boolean initialized = false;
    public void init(Activity activity) {
        if (!initialized) {
            // The ID and key always come from the same ad type. Example: video has an ID but no
            // key, so both are reread from interstitial and the video ID is discarded.
            MobvistaConfig.APP_ID = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd,MobvistaConfig.CHANNEL_CODE, MobvistaConfig.KEY_MOBVISTA_APP_ID);
            MobvistaConfig.APP_KEY = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd,MobvistaConfig.CHANNEL_CODE, MobvistaConfig.KEY_MOBVISTA_APP_KEY);

            // Falls back to the interstitial config when the video config lacks either value.
            if (TextUtils.isEmpty(MobvistaConfig.APP_ID)||TextUtils.isEmpty(MobvistaConfig.APP_KEY)){
                MobvistaConfig.APP_ID = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_InterstitialAd,MobvistaConfig.CHANNEL_CODE, MobvistaConfig.KEY_MOBVISTA_APP_ID);
                MobvistaConfig.APP_KEY = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_InterstitialAd,MobvistaConfig.CHANNEL_CODE, MobvistaConfig.KEY_MOBVISTA_APP_KEY);
            }

            // Still one is empty, so log and return without setting the flag, letting a later call
            // retry.
            if (TextUtils.isEmpty(MobvistaConfig.APP_ID)||TextUtils.isEmpty(MobvistaConfig.APP_KEY)){
                Logger.e("Mobvista  key未获取到");
                return;
            }
            Logger.d("Mobvista  appid:  " + MobvistaConfig.APP_ID);
            MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
            // The SDK builds its own configuration map from the ID and key, and init then takes
            // that map with the application object rather than the activity.
            Map<String, String> maps = sdk.getMVConfigurationMap(MobvistaConfig.APP_ID, MobvistaConfig.APP_KEY);
            sdk.init(maps, activity.getApplication());

            initialized = true;
        }
    }

}
