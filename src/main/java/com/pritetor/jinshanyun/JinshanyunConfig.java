/*
 * Holds the Jinshanyun channel code, the config key names for app, video slot and interstitial
 * IDs, and static slots for their values. APP_ID is filled by JinshanyunAdapter.init.
 */
package com.pritetor.jinshanyun;

public class JinshanyunConfig {

    public static final String KEY_JSY_APP_ID = "ad_jinshanyun_app_id";              //App id
    public static final String KEY_JSY_SLOT_ID = "ad_jinshanyun_slot_id";            //视频广告位ID
    public static final String KEY_JSY_INTERSTITIAL_ADID = "ad_jinshanyun_interstitial_id";
    public static String APP_ID = "";
    public static String SLOT_ID = "";
    public static String INTERSTITIAL_ID = "";
    public static final String CHANNEL_CODE = "Jinshanyun";

}
