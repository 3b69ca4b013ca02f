/*
 * Reads carrier, SIM and connection details from TelephonyManager and ConnectivityManager and
 * turns them into short codes for reporting. The telephony methods share the static
 * telephonyManager and IMSI fields, and each call overwrites them. getNetworkType builds on
 * getNetWorkType, which asks is3GNetwork when on mobile data. getSubscriberId and getDeviceId need
 * the READ_PHONE_STATE permission and throw a SecurityException without it.
 */
package com.drateno.analytics.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络及运行商信息的获取
 */

public class NetworkUtils {


    private static TelephonyManager telephonyManager;
    private static String IMSI;


    /**
     * 返回手机IMSI的前5位（运营商代码）。
     */
    public static String getProvidersName(Context context) {
        // Null comes back when there is no IMSI, it is empty, or the SIM is absent. Otherwise the
        // result is the first five digits, which in an IMSI hold the country and network codes,
        // such as 46000 listed below.
        String ProvidersName = null;
        // 返回唯一的用户ID;就是这张卡的编号神马的
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        IMSI = telephonyManager.getSubscriberId();
        Log.i("Yodo1OperatorUtils", "IMSI == " + IMSI);
        if (IMSI == null) {
            return ProvidersName;
        }

        if (IMSI.length() < 1) {
            return ProvidersName;
        }

        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            return ProvidersName;
        }

        ProvidersName = IMSI.substring(0, 5);


        return ProvidersName;

    }


    /**
     * 返回设备类型：tablet 或 phone.
     */
    public static boolean isTablet(Context context) {
        // Screen layout size is compared with SCREENLAYOUT_SIZE_LARGE, so large and xlarge screens
        // both count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 返回运营商标识： 返回0（默认）,代表没有SIM卡或者SIM卡错误；返回1,代表中国移动如：46000,46002,46007,46020；返回2,代表中国电信如：46003,46005,46011；返回3,代表中国联通如：46001,46006.
     */
    public static int getOperatorType(Context context) {
        // Tablets return 0 before the SIM is looked at, so a tablet with a SIM still reads as no
        // operator.
        if (isTablet(context)) {
            return 0;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String ProvidersName = manager.getSubscriberId();
        if (ProvidersName == null) {
            return 0;
        }
        if (ProvidersName.length() < 1) {
            return 0;
        }
        if (manager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            return 0;
        }
        // Prefixes are tested in the order 1, 3, 2, and an IMSI that starts with none of the
        // listed codes returns 0.
        if (ProvidersName.startsWith("46000") || ProvidersName.startsWith("46002") || ProvidersName.startsWith("46007") || ProvidersName.startsWith("46020")) {
            return 1;
        } else if (ProvidersName.startsWith("46001") || ProvidersName.startsWith("46006")) {
            return 3;
        } else if (ProvidersName.startsWith("46003") || ProvidersName.startsWith("46005") || ProvidersName.startsWith("46011")) {
            return 2;
        } else {
            return 0;
        }

    }

    /**
     * 通用的：获取网络类型.
     *
     * @return 简要名称
     */
    public static String getNetWorkType(Context context) {
        String netType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Without an active connection the string NETWORKTYPE_INVALID comes back, which
        // getNetworkType maps to 0.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return "NETWORKTYPE_INVALID";
        } else {
            String typeName = activeNetworkInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                netType = "wifi";
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                // On mobile data, a default proxy host gives "wap"; without one, is3GNetwork picks
                // "3g" or "2g". Types other than WIFI and MOBILE leave the empty string.
                String proxyHost = android.net.Proxy.getDefaultHost();
                netType = TextUtils.isEmpty(proxyHost) ? (is3GNetwork(context) ? "3g" : "2g") : "wap";
            }
        }
        return netType;
    }

    /**
     * 网络类型转换数字表示。
     */
    public static int getNetworkType(Context context) {
        // Example: "wifi" gives 100, "3g" 3 and "2g" 2, while "wap", the empty string and
        // NETWORKTYPE_INVALID fall to the default 0.
        int netType = 0;
        switch (getNetWorkType(context)) {
            case "wifi":
                netType = 100;
                break;
            case "3g":
                netType = 3;
                break;
            case "2g":
                netType = 2;
                break;
            case "4g":
                netType = 4;
                break;
            case "5g":
                netType = 5;
                break;
            default:
                netType = 0;
                break;

        }
        return netType;
    }


    /**
     * 是否3G网。
     */
    private static boolean is3GNetwork(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Cases are TelephonyManager network type codes. Code 13, marked 4G, also returns true, so
        // such a connection is reported as "3g". Codes above 15 fall to the default false.
        switch (telephonyManager.getNetworkType()) {
            case 0:
                return false;
            case 1: // 2G
                return false;
            case 2: // 2G
                return false;
            case 3: // 3G
                return true;
            case 4: // 2G
                return false;
            case 5: // 3G
                return true;
            case 6: // 3G
                return true;
            case 7: // 2G
                return false;
            case 8: // 3G
                return true;
            case 9: // 3G
                return true;
            case 10: // 3G
                return true;
            case 11: // 2G
                return false;
            case 12: // 3G
                return true;
            case 13: // 4G
                return true;
            case 14: // 3G
                return true;
            case 15: // 3G
                return true;

            default:
                return false;

        }
    }

    /**
     * [获取手机IMEI]
     */
    public static String getIMEI(Context mccontext) {
        // Null is returned only when the telephony service is missing; an empty or all-zero IMEI
        // becomes an empty string.
        String imei = null;
        telephonyManager = (TelephonyManager) mccontext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            imei = telephonyManager.getDeviceId();
            if (TextUtils.isEmpty(imei) || "0".equals(imei)
                    || "000000000000000".equals(imei)) {
                imei = "";
            }
        }
        return imei;
    }

    /**
     * [获取手机IMSI]
     */
    public static String getIMSI(Context mccontext) {
        telephonyManager = (TelephonyManager) mccontext.getSystemService(Context.TELEPHONY_SERVICE);

        // Also kept in the shared static IMSI field; getSubscriberId can return null, for example
        // with no SIM.
        IMSI = telephonyManager.getSubscriberId();
        return IMSI;
    }

    /**
     * 获取 IP 地址
     */
    public static String getHostIp() {
        try {
            // Returns the first non-loopback address, IPv4 or IPv6, in the order the system lists
            // interfaces and their addresses; null when there is none or an exception occurs.
            Enumeration<?> nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                Enumeration<?> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = (InetAddress) ias.nextElement();
                    if (!ia.isLoopbackAddress()) {
                        return ia.getHostAddress();

                    }
                }
            }
        } catch (SocketException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
