/*
 * A single mutable static, shared by every caller in the process.
 */
package com.pritetor.oneway;

public class OnewayConstants {
    /**
     * Stays empty until OnewayAdapter.init reads it from the video-ad config.
     */
    public static String PUBLISH_ID = "";
}
