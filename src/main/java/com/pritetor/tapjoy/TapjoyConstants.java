/*
 * Holds Tapjoy's channel code, config keys and the values TapjoyAdapter.init fills at runtime; the
 * KEY_APPKEY and placement key strings equal the literals that init passes to AdOnlineConfig.
 */
package com.pritetor.tapjoy;

public class TapjoyConstants {

    public static final String CHANNEL_CODE = "Tapjoy";

    public static final String KEY_APPID = "ad_tapjoy_appid";
    public static String appId = "";
    public static final String KEY_APPKEY = "ad_tapjoy_appkey";
    public static String appkey = "";
    public static final String KEY_PLACEMENT_VIDEO = "ad_tapjoy_placement_video";
    public static String placementVideo = "";
    public static final String KEY_PLACEMENT_INTERSTITIAL = "ad_tapjoy_placement_interstitial";
    public static String placementInterstitial = "";
}
