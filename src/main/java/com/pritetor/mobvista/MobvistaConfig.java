/*
 * Holds Mobvista's channel code and pairs of config key name and static value slot for the app ID,
 * the app key, and the reward and interstitial IDs and unit IDs.
 */
package com.pritetor.mobvista;

public class MobvistaConfig {

    public static final String CHANNEL_CODE = "Mobvista";

    public static final String KEY_MOBVISTA_APP_ID = "ad_mobvista_appid";
    public static String APP_ID = "";

    public static final String KEY_MOBVISTA_APP_KEY = "ad_mobvista_appkey";
    public static String APP_KEY = "";

    /**
     * These reward and interstitial fields start empty, and MobvistaAdapter.init sets only APP_ID
     * and APP_KEY.
     */
    public static final String KEY_MOBVISTA_RewardUnitId = "ad_mobvista_rewardUnitId";
    public static String RewardUnitId = "";
    public static final String KEY_MOBVISTA_RewardId = "ad_mobvista_rewardId";
    public static String RewardId = "";
    public static final String KEY_MOBVISTA_InterstitialUnitId = "ad_mobvista_interstitialUnitId";
    public static String InterstitialUnitId = "";
    public static final String KEY_MOBVISTA_InterstitialId = "ad_mobvista_interstitialId";
    public static String InterstitialId = "";



}
