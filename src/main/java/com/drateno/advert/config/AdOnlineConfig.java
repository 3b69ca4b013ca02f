/*
 * Reads advert settings for each platform type from the JSON held by OnlineConfigManager: the
 * master switch, the interstitial interval, the banner switching cycle, per-advert parameters and
 * the list of advert control entries. Each getter fetches the JSON again, picks the key for the
 * requested type, and falls back to a default when the config or the key is absent or when parsing
 * throws JSONException. Nested settings are stored as JSON text and parsed again on every call.
 * Values come back as strings, and callers convert them.
 */
package com.drateno.advert.config;

import com.drateno.integration.Logger;
import com.drateno.onlineconfig.OnlineConfigManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdOnlineConfig {

    /**
     * Top-level keys in the online config JSON. The Control and Config keys hold JSON text that
     * the getters below parse.
     */
    private static String videoAdControlKey = "Platform_VideoAdControl";
    private static String videoAdConfigKey = "Platform_VideoAdConfig";
    private static String videoMasterSwitchKey = "Platform_VideoAdMasterSwitch";

    private static String interstitialMasterSwitchKey = "Platform_InterstitialAdMasterSwitch";
    private static String interstitialAdControlKey = "Platform_InterstitialAdControl";
    private static String interstitialAdConfigKey = "Platform_InterstitialAdConfig";
    private static String interstitialIntervalKey = "Platform_InterstitialAdInterval";

    private static String bannerMasterSwitchKey = "Platform_BannerAdMasterSwitch";
    private static String bannerAdControlKey = "Platform_BannerAdControl";
    private static String bannerAdConfigKey = "Platform_BannerAdConfig";
    private static String bannerSwitchingCycleKey = "Platform_BannerAdSwitchingCycle";


    /**
     * Chooses which keys a getter reads. The getters that handle video in their else branch also
     * take that branch for a null type.
     */
    public static enum PlatformType {
        Platform_InterstitialAd, Platform_VideoAd, Platform_BannerAd
    }

    /**
     * Keys inside each advert's entry in a control array.
     */
    private static String maxShowTimesKey = "maxShowTimes";
    private static String ratioKey = "ratio";

    /***
     * 获取插页广告间隔时间
     */
    public static String getIntervalConfigParam(PlatformType platformType) {

        // Stays "0" unless the type is interstitial and the key holds a non-null value; optString
        // turns a number such as 15 into "15".
        String valueString = "0";

        try {
            JSONObject configJson = OnlineConfigManager.getInstance().getJsonData();
            if (platformType == PlatformType.Platform_InterstitialAd) {
                if (configJson != null) {
                    if (!configJson.isNull(AdOnlineConfig.interstitialIntervalKey)) {
                        valueString = configJson.optString(AdOnlineConfig.interstitialIntervalKey);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.d("Yodo1OnlineConfig " + platformType + "  时间间隔 ： " + valueString);

        return valueString;
    }

    /***
     * 获取banner广告切换周期
     */
    public static String getSwitchingCycleConfigParam(PlatformType platformType) {

        // Stays "30" unless the type is banner and the key holds a non-null value; isNull is true
        // both for a missing key and for JSON null.
        String valueString = "30";

        try {
            JSONObject configJson = OnlineConfigManager.getInstance().getJsonData();
            if (platformType == PlatformType.Platform_BannerAd) {
                if (configJson != null) {
                    if (!configJson.isNull(AdOnlineConfig.bannerSwitchingCycleKey)) {
                        valueString = configJson.optString(AdOnlineConfig.bannerSwitchingCycleKey);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.d("Yodo1OnlineConfig " + platformType + "  循环时间 ： " + valueString);

        return valueString;
    }

    /***
     * 获取广告的master开关
     */
    public static String getActiveConfigParam(PlatformType platformType) {

        // Stays "off" when the config or the key is missing. Any type other than interstitial or
        // banner, video included, reads the video switch.
        String drateno_ad_switch = "off";

        try {
            JSONObject configJson = OnlineConfigManager.getInstance().getJsonData();
            if (platformType == PlatformType.Platform_InterstitialAd) {
                if (configJson != null) {
                    if (!configJson.isNull(AdOnlineConfig.interstitialMasterSwitchKey)) {
                        drateno_ad_switch = configJson.optString(AdOnlineConfig.interstitialMasterSwitchKey);
                    }
                }
            } else if (platformType == PlatformType.Platform_BannerAd) {
                if (configJson != null) {
                    if (!configJson.isNull(AdOnlineConfig.bannerMasterSwitchKey)) {
                        drateno_ad_switch = configJson.optString(AdOnlineConfig.bannerMasterSwitchKey);
                    }
                }
            } else {
                if (configJson != null) {
                    if (!configJson.isNull(AdOnlineConfig.videoMasterSwitchKey)) {
                        drateno_ad_switch = configJson.optString(AdOnlineConfig.videoMasterSwitchKey);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.d("Yodo1OnlineConfig " + platformType + "  开关 ： " + drateno_ad_switch);

        return drateno_ad_switch;
    }

    /***
     * 获取所有Key对应的规则的具体参数值
     */
    public static String getKeyConfigParam(PlatformType platformType, String advertCode, String key) {

        // Returns "" when the config, the type's Config key, the advert's entry or the key is
        // missing, or when parsing throws; when parsing throws, the log line below is skipped as
        // well.
        String valueString = "";

        try {
            JSONObject configJson = OnlineConfigManager.getInstance().getJsonData();
            JSONObject configContentJson = null;
            if (configJson != null) {
                JSONObject contentJson = null;
                if (platformType == PlatformType.Platform_InterstitialAd) {
                    if (!configJson.isNull(AdOnlineConfig.interstitialAdConfigKey)) {
                        // The value is read as a string and then parsed, so this works whether the
                        // config holds a nested object or JSON text.
                        contentJson = new JSONObject(
                                configJson.optString(AdOnlineConfig.interstitialAdConfigKey));
                    }
                } else if (platformType == PlatformType.Platform_BannerAd) {
                    if (!configJson.isNull(AdOnlineConfig.bannerAdConfigKey)) {
                        contentJson = new JSONObject(
                                configJson.optString(AdOnlineConfig.bannerAdConfigKey));
                    }
                } else {
                    if (!configJson.isNull(AdOnlineConfig.videoAdConfigKey)) {
                        contentJson = new JSONObject(
                                configJson.optString(AdOnlineConfig.videoAdConfigKey));
                    }
                }
                if (contentJson != null) {
                    // The exact code is tried first and then its lowercase form; for example "AbC"
                    // looks up "AbC" and then "abc".
                    if (!contentJson.isNull(advertCode)) {
                        // An entry that is not a JSON object gives null here, so the result stays
                        // "".
                        configContentJson = contentJson.optJSONObject(advertCode);
                    } else if (!contentJson.isNull(advertCode.toLowerCase(Locale.US))) {
                        configContentJson = contentJson.optJSONObject(advertCode.toLowerCase(Locale.US));
                    }
                }
                if (configContentJson != null) {
                    if (!configContentJson.isNull(key)) {
                        valueString = configContentJson.optString(key);
                    }
                }
            }

            Logger.d("Yodo1OnlineConfig " + platformType + "  key ： " + key + "   " + valueString);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return valueString;
    }

    /***
     * 获取所有广告频率控制
     */
    public static List<AdControl> getAdsControl(PlatformType platformType) {

        // Each array element is an object whose keys are advert codes, and each key becomes one
        // AdControl. Example: [{"Abc":{"ratio":"50"}},{"def":{"maxShowTimes":"3"}}] gives abc with
        // ratio "50" and def with maxShowTimes "3", each leaving its other field null.
        List<AdControl> configList = new ArrayList<AdControl>();

        try {
            JSONObject configJson = OnlineConfigManager.getInstance().getJsonData();
            JSONArray AdArray = null;
            if (configJson != null) {
                if (platformType == PlatformType.Platform_InterstitialAd) {
                    // 插页广告
                    if (!configJson.isNull(AdOnlineConfig.interstitialAdControlKey)) {
                        AdArray = new JSONArray(
                                configJson.optString(AdOnlineConfig.interstitialAdControlKey));
                        Logger.d("InterstitialAdControl : " + AdArray.toString());
                    }
                } else if (platformType == PlatformType.Platform_BannerAd) {
                    //banner广告
                    if (!configJson.isNull(AdOnlineConfig.bannerAdControlKey)) {
                        AdArray = new JSONArray(
                                configJson.optString(AdOnlineConfig.bannerAdControlKey));
                        Logger.d("BannerAdControl : " + AdArray.toString());
                    }
                } else {
                    //视频广告
                    if (!configJson.isNull(AdOnlineConfig.videoAdControlKey)) {
                        AdArray = new JSONArray(configJson.optString(AdOnlineConfig.videoAdControlKey));
                        Logger.d("VideoAdControl : " + AdArray.toString());
                    }
                }
                if (AdArray != null) {
                    for (int i = 0; i < AdArray.length(); i++) {
                        // Parsing the element's text again accepts both nested objects and objects
                        // encoded as strings; an element of any other kind throws JSONException.
                        JSONObject obj_advertCode = new JSONObject(AdArray.get(i).toString());
                        Iterator<?> CodeIt = obj_advertCode.keys();
                        while (CodeIt.hasNext()) {
                            AdControl control = new AdControl();

                            String advertCode = CodeIt.next().toString();

                            // An advert's value must itself be an object or JSON text; anything
                            // else throws and ends the loop.
                            JSONObject advertJson = new JSONObject(obj_advertCode.optString(advertCode));

                            Logger.d("obj_advertCode : " + advertJson.toString());

                            // 设置频率
                            if (!advertJson.isNull(AdOnlineConfig.ratioKey)) {
                                String advertRatio = advertJson
                                        .optString(AdOnlineConfig.ratioKey);
                                control.setRatio(advertRatio);
                            }
                            // 设置最大展示次数
                            if (!advertJson.isNull(AdOnlineConfig.maxShowTimesKey)) {
                                String maxShowTimes = advertJson
                                        .optString(AdOnlineConfig.maxShowTimesKey);
                                control.setMaxShowTimes(maxShowTimes);
                            }

                            // 设置广告码
                            control.setAdvertCode(advertCode.toLowerCase(Locale.US));
                            // The stored code is lowercased whatever the device's locale.
                            // AdapterManager appends it unchanged to a class-name prefix, so
                            // adapter class names must end in the lowercase code.
                            configList.add(control);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // A parse failure stops the loop, but the entries added before it stay in the returned
            // list.
            e.printStackTrace();
        }

        Logger.d("Yodo1OnlineConfig " + platformType + "Control   ：" + configList.toString());

        return configList;
    }

}
