/*
 * Reads each ad type's master switch from AdOnlineConfig on every call, so a change in the config
 * takes effect at the next check.
 */
package com.drateno.advert.settings;

import com.drateno.advert.config.AdOnlineConfig;

/**
 * Each ad type is on when its master switch in the online config reads "on".
 */
public class AdvertSettings {

    public static boolean isTrunOnAdvertInterstitial() {
        // The comparison starts from the literal, so a null or missing value reads as off, as does
        // any text other than exact lowercase "on".
        return "on".equals(AdOnlineConfig.getActiveConfigParam(AdOnlineConfig.PlatformType.Platform_InterstitialAd));
    }

    public static boolean isTrunOnAdvertVideo() {
        return "on".equals(AdOnlineConfig.getActiveConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd));
    }

    public static boolean isTrunOnAdvertBanner() {
        return "on".equals(AdOnlineConfig.getActiveConfigParam(AdOnlineConfig.PlatformType.Platform_BannerAd));
    }
}
