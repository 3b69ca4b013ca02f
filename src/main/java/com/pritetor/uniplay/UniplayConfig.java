/*
 * Holds the online-config key names for the Uniplay video and interstitial ids, mutable fields for
 * the ids read at runtime, and the channel code.
 */
package com.pritetor.uniplay;

public class UniplayConfig {
    /**
     * 激励视频id
     */
    public static final String KEY_Uniplay_VIDEO_ID = "ad_uniplay_video_id";
    /**
     * 插屏广告id
     */
    public static final String KEY_Uniplay_INTERSTITIAL_ID = "ad_uniplay_interstitial_id";

    public static String INTERSTITIAL_ID = "";

    public static String VIDEO_ID = "";

    /**
     * 渠道的identify
     */
    public static final String CHANNEL_CODE = "Uniplay";
}
