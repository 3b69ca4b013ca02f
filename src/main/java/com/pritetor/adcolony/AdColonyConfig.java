/*
 * Holds AdColony's channel code, the config key names for its app and zone IDs, and static slots
 * for those values.
 */
package com.pritetor.adcolony;

public class AdColonyConfig {

    public static final String KEY_ADCOLONY_APP_ID = "ad_adcolony_app_id";
    public static final String KEY_ADCOLONY_ZONE_ID = "ad_adcolony_zone_id";

    public static String APP_ID = "";
    public static String ZONE_ID = "";
    public static final String CHANNEL_CODE = "AdColony";
}
