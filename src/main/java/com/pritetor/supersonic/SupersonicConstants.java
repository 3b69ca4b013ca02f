/*
 * Holds the Supersonic channel code, its config key and the app ID that SupersonicAdapter resolves
 * at runtime.
 */
package com.pritetor.supersonic;

public class SupersonicConstants {
    public static final String CHANNEL_CODE = "Supersonic";
    public static final String ACTION = "cn.drateno.broadcastreceiverregister." + CHANNEL_CODE;
    public static final String KEY_SUPERSONIC_APP_ID = "ad_supersonic_app_id";
    public static String SUPERSONIC_ID = "";
}
