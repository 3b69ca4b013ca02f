/*
 * Holds the Facebook channel code, the config key names for interstitial and video IDs, and static
 * slots for their values.
 */
package com.pritetor.facebook;

public class FacebookConfig {


    public static final String CHANNEL_CODE = "FaceBook";

    public static final String CONFIG_KEY_FACEBOOK_INTERSTITIAL_ID = "ad_facebook_sdk_key";
    public static String INTERSTITIAL_ID = "";

    public static final String CONFIG_KEY_FACEBOOK_VIDEO_ID = "ad_facebook_video_key";
    public static String VIDEO_ID = "";
}
