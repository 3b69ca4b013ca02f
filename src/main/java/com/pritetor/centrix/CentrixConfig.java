/*
 * Holds the Centrixlink channel code, the config key names for its app ID and key, and static
 * slots for their values.
 */
package com.pritetor.centrix;

public class CentrixConfig {

    public static final String KEY_CENTRIX_APP_ID = "ad_centrix_app_id";
    public static final String KEY_CENTRIX_APP_KEY = "ad_centrix_app_key";

    public static String APP_ID = "";
    public static String APP_KEY = "";
    public static final String CHANNEL_CODE = "Centrixlink";
}
