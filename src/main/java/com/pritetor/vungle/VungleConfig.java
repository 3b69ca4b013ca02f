/*
 * Mutable statics shared across the process: the app id, plus separate video and interstitial
 * placement ids.
 */
package com.pritetor.vungle;

public class VungleConfig {

    /**
     * Empty until VungleAdsAdapter.init reads them from the online config.
     */
    public static String APP_ID = "";
    public static String PLACEMENTID = "";
    public static String INTERSTITIAL_PLACEMENTID = "";
}
