/*
 * Reads device, system and Wi-Fi facts from Android APIs and works out a device identifier.
 * getDeviceId first tries the Google Play services advertising id, reached by reflection so a
 * missing library only yields an empty result. It then tries an id saved on external storage, then
 * one in preferences. Only after all three fail does it make a random UUID and save it to both
 * places.
 */
package com.drateno.analytics.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.drateno.integration.PreferenceUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 设备类型相关信息的获取
 **/

public class DeviceInfo {

    /**
     * 获取设备品牌
     */
    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * 获取设备型号
     */
    public static String getPhoneVersion() {
        return Build.MODEL;
    }

    /**
     * 获取设备操作系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备Wifi的内网IP
     */
    public static String getWIFILocalIpAdress(Context mcontext) {

        // The Wi-Fi address is an int with the first octet in the lowest byte, so the shifts read
        // bytes from low to high: 0x0101A8C0 gives 192.168.1.1.
        WifiManager wifiManager = (WifiManager) mcontext.getSystemService(Context.WIFI_SERVICE);
        // 获取32位整型IP地址
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

        // 返回整型地址转换成“*.*.*.*”地址
        return String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
    }

    /**
     * 获取设备的的MAC地址
     */
    public static String getMacAddress(Context mcontext) {
        // Returns an empty string, never null, when the Wi-Fi service or connection info is
        // missing or the address is empty.
        String macString = "";

        WifiManager wm = (WifiManager) mcontext.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo info = wm.getConnectionInfo();
            if (info != null) {
                macString = info.getMacAddress();
                if (TextUtils.isEmpty(macString)) {
                    macString = "";
                }
            }
        }
        return macString;

    }

    /**
     *
     * 获取设备ID
     */
    public static String getDeviceId(Context mcontext) {
        String deviceId;
        deviceId=getAdvertiserId(mcontext);
        // An id found on external storage is returned without being copied to preferences, and one
        // from preferences is not written back to storage; only a newly made UUID is saved to
        // both.
        if (TextUtils.isEmpty(deviceId)){
            deviceId=SdCardStorage.readFilesFromSDCard(
                    SdCardStorage.YODO1FILE);
            if (TextUtils.isEmpty(deviceId)){
                deviceId = PreferenceUtils.getString(mcontext, "deviceId");
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                PreferenceUtils.put(mcontext, "deviceId", deviceId);
                SdCardStorage.writeFilesToSDCard(deviceId,
                        SdCardStorage.YODO1FILE);
            }
        }
        return deviceId;
    }


    /***
     *
     * 获取 广告标识
     */
    public static String getAdvertiserId(Context mcontext) {
        // Any failure, including a missing library class or an exception from the reflective call,
        // yields an empty string, which getDeviceId treats as no advertising id.
        String advertiserId = "";
        try {
            String[] advertisingIdInfo = getAdvertisingIdInfo(mcontext);
            if (advertisingIdInfo.length > 0) {
                if (null != advertisingIdInfo[0]) {
                    advertiserId = advertisingIdInfo[0];
                }
            }

        } catch (Exception e) {
            advertiserId = "";
        }

        return advertiserId;

    }

    /**
     *
     获取Google play service广告标识。
     */
    public static String[] getAdvertisingIdInfo(Context mcontext)
            throws ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, IllegalAccessException {

        // Looked up by name, so there is no compile-time dependency. The class object is passed as
        // receiver, which reflection ignores for a static method.
        Class<?> AdvertisingIdClient = Class
                .forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");

        Object advertisingInfoObject = AdvertisingIdClient.getMethod(
                "getAdvertisingIdInfo", Context.class).invoke(
                AdvertisingIdClient, mcontext);

        Method getId = advertisingInfoObject.getClass().getMethod("getId");
        Method isLimitAdTrackingEnabled = advertisingInfoObject.getClass()
                .getMethod("isLimitAdTrackingEnabled");

        String adId = getId.invoke(advertisingInfoObject).toString();
        boolean isLimitAdTrackingEnabledBoolean = (boolean) isLimitAdTrackingEnabled
                .invoke(advertisingInfoObject);

        // Element 0 is the id; element 1 is "true" or "false" for limited ad tracking, and
        // getAdvertiserId uses only element 0.
        return new String[]{adId, isLimitAdTrackingEnabledBoolean + ""};
    }

    /**
     * 获取应用包名
     */
    public static String getPackagename(Context context) {
        // Returns null rather than throwing if the package name can't be read.
        String packagename;
        try {
            packagename = context.getPackageName();
        } catch (Exception e) {
            packagename = null;
        }
        return packagename;
    }

}
