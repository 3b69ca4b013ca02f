/*
 * Builds one registry of advert adapters per advert type by reflection, once per manager, from the
 * advert codes listed in the online config. initAdvertAdapters runs loadAdapters for interstitial,
 * video and banner in turn. getAdvertCodes asks AdvertSettings whether the type is switched on
 * and, if so, reads that type's codes from AdOnlineConfig. loadAdapters turns each code into a
 * class name, creates an instance and stores it in that type's map. getAdapters hands out those
 * same maps, so a caller sees adapters only after initialization has run.
 */
package com.drateno.advert.adapter;

import android.content.Context;
import android.util.Log;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.banner.BannerAdvertAdapter;
import com.drateno.advert.callback.InterstitialAdvertAdapter;
import com.drateno.advert.config.AdControl;
import com.drateno.advert.config.AdOnlineConfig;
import com.drateno.advert.settings.AdvertSettings;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.integration.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdapterManager {

    /**
     * Created lazily by getInstance on first use; later calls return the same manager and its
     * maps.
     */
    private static AdapterManager instance;

    /**
     * Each map goes from a lowercased advert code to its adapter. loadAdapters fills it through
     * AdapterInfo, and getAdapters returns it as it is.
     */
    private Map<String, AdvertAdapter> interstitialAdapters = new HashMap<>();
    private Map<String, AdvertAdapter> videoAdapters = new HashMap<>();
    private Map<String, AdvertAdapter> bannerAdapters = new HashMap<>();

    private AdapterManager() {

    }

    public static AdapterManager getInstance() {
        if (instance == null) {
            instance = new AdapterManager();
        }
        return instance;
    }

    /**
     * Returns the live map for the type, not a copy, so a caller's changes affect the registry; a
     * null type gets null.
     */
    public Map<String, AdvertAdapter> getAdapters(AvertType type) {
        if (type == AvertType.Interstitial) {
            return interstitialAdapters;
        } else if (type == AvertType.Video) {
            return videoAdapters;
        } else if (type == AvertType.Banner) {
            return bannerAdapters;
        }
        return null;
    }

    private boolean initialized = false;

    public void initAdvertAdapters(Context context) {

        // The flag is set before anything loads, so a second call does nothing even when the first
        // loaded no adapters.
        if (initialized) {
            Log.i("drateno-games-sdk", "已经初始化广告列表");
            return;
        }
        initialized = true;

        AdapterInfo[] managerInfos = new AdapterInfo[]{
                new AdapterInfo(AvertType.Interstitial, "com.pritetor.adapter.interstitial.AdvertAdapter", InterstitialAdvertAdapter.class, interstitialAdapters),
                new AdapterInfo(AvertType.Video, "com.pritetor.adapter.video.AdvertAdapter", VideoAdvertAdapter.class, videoAdapters),
                new AdapterInfo(AvertType.Banner, "com.pritetor.adapter.banner.AdvertAdapter", BannerAdvertAdapter.class, bannerAdapters),
        };

        for (int i = 0; i < managerInfos.length; i++) {
            loadAdapters(context, managerInfos[i]);
        }
    }

    private void loadAdapters(Context context, AdapterInfo info) {

        // An empty list, as when the type is switched off or has no config, leaves the map empty.
        List<String> advertCodes = getAdvertCodes(info);

        for (int i = 0; i < advertCodes.size(); i++) {
            try {
                // The class name is the type's prefix plus the advert code from the config. For
                // example, code "xyz" for video loads com.pritetor.adapter.video.AdvertAdapterxyz.
                String clzName = info.packageName + advertCodes.get(i);
                Class<?> adapterClz = Class.forName(clzName);
                if (adapterClz != null) {
                    // asSubclass throws ClassCastException when the class doesn't extend the
                    // type's base class, so the catch below skips it before any instance is made.
                    adapterClz.asSubclass(info.clz);
                    // newInstance needs an accessible no-argument constructor; without one it
                    // throws and this code is skipped.
                    AdvertAdapter adapter = (AdvertAdapter) adapterClz.newInstance();
                    // Keyed by the adapter's own reported code, lowercased whatever the device's
                    // locale. A later adapter with the same key replaces the earlier one.
                    info.adapters.put(adapter.getAdvertCode().toLowerCase(Locale.US), adapter);
                    Logger.d("AdvertAdapterFactory --- 实例化广告" + clzName + ", 地址 = " + adapter);
                }
            } catch (Exception | Error e) {
                // adapters that are missing or of the wrong type are skipped
            }
        }
    }

    /**
     * Reads codes only for a type switched on in AdvertSettings; otherwise the empty list stays
     * and no adapters load. Codes keep the order they have in the config.
     */
    private List<String> getAdvertCodes(AdapterInfo info) {
        List<AdControl> adcontrol = new ArrayList<>();
        String advert_platform = "";
        if (info.advertType == AvertType.Interstitial && AdvertSettings.isTrunOnAdvertInterstitial()) {
            adcontrol = AdOnlineConfig.getAdsControl(AdOnlineConfig.PlatformType.Platform_InterstitialAd);
        } else if (info.advertType == AvertType.Video && AdvertSettings.isTrunOnAdvertVideo()) {
            adcontrol = AdOnlineConfig.getAdsControl(AdOnlineConfig.PlatformType.Platform_VideoAd);
        } else if (info.advertType == AvertType.Banner && AdvertSettings.isTrunOnAdvertBanner()) {
            adcontrol = AdOnlineConfig.getAdsControl(AdOnlineConfig.PlatformType.Platform_BannerAd);
        }

        List<String> advertCodes = new ArrayList<>();
        for (int i = 0; i < adcontrol.size(); i++) {
            advertCodes.add(adcontrol.get(i).getAdvertCode());
        }

        return advertCodes;
    }

    private int retryCount = 0;


    public static enum AvertType {
        Interstitial, Video, Banner
    }

    /**
     * Ties an advert type to its class-name prefix, the base class its adapters must extend and
     * the map that receives them.
     */
    private class AdapterInfo {
        public AvertType advertType;
        public String packageName;
        public Class<?> clz;
        public Map<String, AdvertAdapter> adapters;

        public AdapterInfo(AvertType advertType, String packageName, Class<?> clz, Map<String, AdvertAdapter> adapters) {
            this.advertType = advertType;
            this.packageName = packageName;
            this.clz = clz;
            this.adapters = adapters;
        }
    }

}
