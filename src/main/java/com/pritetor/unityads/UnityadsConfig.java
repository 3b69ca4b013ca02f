/*
 * Holds the online-config key and runtime field for the Unity Ads app id, plus its channel code.
 */
package com.pritetor.unityads;

public class UnityadsConfig {
    /**
     * unityads app id 广告平台的id
     */
    public static final String KEY_UNITYADS_APP_ID = "ad_unityads_app_id";

    public static String APP_ID = "";

    /**
     * 渠道的identify
     */
    public static final String CHANNEL_CODE = "Unityads";
}
