/*
 * Holds TAD's channel code and config keys next to mutable static values; appId is filled by
 * TadAdapter.init.
 */
package com.pritetor.tad;

public class TadConstants {
    public static final String CHANNEL_CODE = "TAD";

    public static final String KEY_APPID = "ad_tad_appid";
    public static final String KEY_SLOTID = "ad_tad_adslotid";
    public static String appId = "";
    public static String adSlotId = "";

    public static final String KEY_INSTERSTITIAL_ADID = "ad_tad_insterstitial_id";
    public static String insterstitialId = "";
}
