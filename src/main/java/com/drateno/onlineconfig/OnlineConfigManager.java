/*
 * Fetches a remote key/value configuration, keeps it in encrypted storage and hands out values by
 * key. init stores the app key and context, sets up storage, reads a rough location and the
 * channel code from manifest metadata, loads the cached JSON, then calls getOnlineConfig. That
 * call runs at most once per 20 minutes and posts a signed request. Success stores the new data,
 * error 10 keeps the cache, and any other outcome falls back to a CDN copy, which replaces the
 * cache only when its data identifier is larger. init must run first, because the response
 * handlers use the storage and context it sets.
 */
package com.drateno.onlineconfig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.drateno.network.HttpResponseData;
import com.drateno.network.NetworkClient;
import com.drateno.network.OnRequestCompleteListener;
import com.drateno.network.RequestCallback;
import com.drateno.network.UrlConfig;
import com.drateno.http.HttpMethod;
import com.drateno.http.HttpRequestFactory;
import com.drateno.http.rest.HttpRequest;
import com.drateno.http.rest.HttpResult;
import com.drateno.integration.AppInfo;
import com.drateno.integration.Logger;
import com.drateno.integration.Md5Util;
import com.drateno.integration.PreferenceUtils;
import com.drateno.integration.SecureStorage;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfigManager {
    /**
     * Broadcast after every usable config result, including "already up to date"; receivers should
     * then read values again through getConfigParam.
     */
    public static final String ONLINECONFIG_ACTION = "cn.drateno.broadcastreceiverregister.OnlineConfig";
    private static OnlineConfigManager instance;
    /**
     * Static and shared by every handler; it is set in init, or lazily in requestOnlineConfig if
     * that runs first.
     */
    private static SecureStorage storage;
    /**
     * Parsed form of configJson. null means getJsonData parses again on its next call, and
     * notifyConfigUpdated sets it back to null after each update.
     */
    public JSONObject object = null;
    /**
     * Raw JSON text of the server's "data" field; empty means no config is known yet.
     */
    private String configJson = "";
    private String appKey = "";
    private boolean testMode = false;
    private Context context;
    /**
     * Static throttle timestamp. Failure paths set it to 0 so the next getOnlineConfig call goes
     * out at once instead of waiting out the 20 minutes.
     */
    private static long lastRequestTime = 0;
    /**
     * Sent in the request body and included in the signature, so it must be settled before a
     * request is built. init falls back to "Default" when the metadata entry is missing or empty.
     */
    public static String ChannelCode = "Default";
    /**
     * Two-decimal text, for example "-0.13", or empty when no location was found. Sent as
     * location_lng and location_lat.
     */
    private String longitude = "";
    private String latitude = "";
    private LocationManager locationManager;
    private Location lastLocation;

    public static OnlineConfigManager getInstance() {
        if (instance == null) {
            instance = new OnlineConfigManager();

        }
        return instance;
    }

    private OnlineConfigManager(){

    }

    /**
     * When true, both the config request and the CDN request use fixed local test endpoints
     * instead of the UrlConfig addresses.
     */
    public void setTest(boolean isTest) {
        testMode = isTest;
    }


    /**
     * Returns the cached object if there is one, otherwise parses configJson. It returns null
     * while configJson is empty, and throws JSONException when the stored text is not a JSON
     * object.
     */
    public JSONObject getJsonData() throws JSONException {
        if (object != null)
            return object;
        if (!TextUtils.isEmpty(configJson)) {
            object = new JSONObject(configJson);
        }
        return object;
    }
    /**
     * Checks only that raw text exists, not that it parses, so getJsonData can still throw after
     * this returns true.
     */
    public boolean hasData() {
        boolean hasData = false;
        if (!TextUtils.isEmpty(configJson))
            hasData = true;
        return hasData;
    }
    /**
     * 获取在线参数
     */
    public void getOnlineConfig(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            Logger.e("getOnlineConfig appKey为空");
            return;
        }
        //限制在线参数获取频率
        if (System.currentTimeMillis() - lastRequestTime < 20 * 60 * 1000) {
            return;
        }
        // Set before the request goes out, so calls made while it is pending also return early. 20
        // * 60 * 1000 is 1,200,000 ms.
        lastRequestTime = System.currentTimeMillis();
        requestOnlineConfig(context, appKey, new OnRequestCompleteListener() {
            @Override
            public void onYodo1RequestComplete(HttpResponseData responseData) {
                String res = responseData.getResponseString();
                int error_code = -1;
                try {
                    if (res != null) {
                        JSONObject object = new JSONObject(res);
                        // optInt gives 0 when the key is absent, so a JSON reply without
                        // error_code takes the success branch.
                        error_code = object.optInt("error_code");
                        if (error_code == 0) {
                            String data_identifer = object.optString("data_identifer");
                            configJson = object.optString("data");
                            String location_identifer = object.optString("location_identifer");
                            String location_identifer_ttl = object.optString("location_identifer_ttl");
                            storage.putAESData("data_identifer", data_identifer);
                            storage.putAESData("OnlineConfigParams", configJson);
                            // An existing location identifier is kept until requestOnlineConfig
                            // finds it expired. Writing ttl and timestamp_getdata on every success
                            // restarts that expiry window.
                            if (TextUtils.isEmpty(storage.getAESData("location_identifer"))) {
                                storage.putAESData("location_identifer", location_identifer);
                            }
                            storage.putAESData("location_identifer_ttl", location_identifer_ttl);
                            storage.putAESData("timestamp_getdata", System.currentTimeMillis() + "");
                            Logger.d("获取在线参数 " + res);
                            notifyConfigUpdated();
                        } else if (error_code == 10) {
                            // The server reports that the sent data_identifer is current. The
                            // broadcast still fires so listeners read the cached values.
                            Logger.d("本地参数已是最新，无需更新");
                            notifyConfigUpdated();
                        } else {
                            String error = object.optString("error");
                            Logger.d("获取在线参数异常,需获取静态参数  ErrorCode： " + error_code + "    Error : " + error);
                            // Unlike the null and parse-error paths, this one leaves
                            // lastRequestTime set, so the 20-minute throttle still applies after a
                            // server-side error.
                            loadCdnConfig();
                        }
                    } else {
                        // A null response string is treated as a failed request: the throttle is
                        // cleared and the CDN copy is tried.
                        lastRequestTime = 0;
                        loadCdnConfig();
                    }
                } catch (JSONException e) {
                    Logger.d("json解析异常 " + e.getMessage() + "   " + e.getCause());
                    lastRequestTime = 0;
                    loadCdnConfig();
                }
            }
        });
    }


    /**
     * 获取在线参数的值
     *
     * @param key          在线参数名
     * @param defaultValue 获取不到或为空时返回值
     */
    public String getConfigParam(String key, String defaultValue) {
        // An empty value counts as missing. With config {"a":""} and default "x",
        // getConfigParam("a", "x") returns "x". A parse failure is only printed, and the default
        // is returned.
        JSONObject object = null;
        String result = defaultValue;
        try {
            object = getJsonData();
            if(null!=object)
            if (!TextUtils.isEmpty(object.optString(key))) {
                result = object.optString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("getConfigParam key = " + key);
        Logger.d("getConfigParam result = " + result);
        return result;
    }

    public void init(Context context, String appKey) {

        this.appKey = appKey;
        this.context = context;
        storage = SecureStorage.get(context);
        updateLocation(context);
        // Missing metadata makes appInfo.metaData null. The broad catch turns that
        // NullPointerException, like a lookup failure, into the "Default" channel.
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            ChannelCode = appInfo.metaData.getString("Yodo1ChannelCode");
            if (TextUtils.isEmpty(ChannelCode)) {
                ChannelCode = "Default";
            }
        } catch (Exception e) {
            Logger.d("Drateno ChannelCode未获取到，采用默认值");
            ChannelCode = "Default";
        }
        Logger.d("Yodo1Advert 当前渠道为：  " + ChannelCode);
        //本地先获取


        if (TextUtils.isEmpty(configJson))
            configJson = storage.getAESData("OnlineConfigParams");

        // By this point any config stored from an earlier run has been loaded, so getConfigParam
        // answers before the network reply and without one. The in-memory value is kept if one
        // already exists.
        if(!TextUtils.isEmpty(appKey))
            getOnlineConfig(context);
    }

    /**
     * 请求在线参数
     */
    private void requestOnlineConfig(Context mContext, String appKey, final OnRequestCompleteListener completeListener) {
        // Covers a call that arrives before init has set the static storage.
        if(storage == null) {
            storage = SecureStorage.get(mContext);
        }
        String onlineParamUrl = "";
        if (testMode) {
            onlineParamUrl = "http://192.168.1.132:8083/config/getData";
        } else {
            onlineParamUrl = UrlConfig.getInstance().getOnlineConfig();
        }
        // The version comes from the "appVersion" preference first, then the package version name,
        // and finally "Default".
        String versionName = PreferenceUtils.getString(mContext, "appVersion");
        if (TextUtils.isEmpty(versionName)) {
            versionName = AppInfo.getVersionName(mContext);
        }
        if (TextUtils.isEmpty(versionName)) {
            Logger.i("VersionName未获取到，采用默认值");
            versionName = "Default";
        }

        // "0" is sent when no identifier is stored; the checks below also turn an empty value or
        // the literal text "null" into "0".
        String data_identifer = "0";
        if (!TextUtils.isEmpty(storage.getAESData("data_identifer")))
            data_identifer = storage.getAESData("data_identifer");
        String timestamp = System.currentTimeMillis() + "";

        // The signature covers the key, version, channel and the same timestamp that goes in the
        // body, plus a fixed suffix. Changing any of these fields after this line would break the
        // signature.
        String sign = Md5Util.MD5Encode(appKey + versionName + ChannelCode + timestamp + "drateno");



        if (TextUtils.isEmpty(data_identifer))
            data_identifer = "0";

        if (!TextUtils.isEmpty(data_identifer)) {
            if (data_identifer.equals("null"))
                data_identifer = "0";
        }

        String location_identifer = storage.getAESData("location_identifer");
        String location_identifer_ttl = storage.getAESData("location_identifer_ttl");
        String timestamp_getdata = storage.getAESData("timestamp_getdata");
        if (!TextUtils.isEmpty(location_identifer)) {
            try {
                Logger.d("location_identifer_ttl : " + location_identifer_ttl);
                Logger.d("timestamp_getdata : " + timestamp_getdata);
                // Example: ttl "24" allows 24 * 3,600,000 = 86,400,000 ms since timestamp_getdata.
                // Past that, the identifier is cleared in the request and in storage. A missing or
                // non-numeric ttl or timestamp clears it for this request only and leaves storage
                // untouched.
                long ttlHours = Long.valueOf(location_identifer_ttl);
                // 位置标识超过有效期（小时）后清除
                if (System.currentTimeMillis() - Long.valueOf(timestamp_getdata) > ttlHours * 60 * 60 * 1000) {
                    location_identifer = "";
                    storage.putAESData("location_identifer", "");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                location_identifer = "";
            }
        } else {
            location_identifer = "";
        }


        JSONObject object = new JSONObject();
        try {
            object.put("game_appkey", appKey);
            object.put("version", versionName);
            object.put("channel", ChannelCode);
            object.put("data_identifer", data_identifer);
            object.put("location_identifer", location_identifer);
            object.put("location_lng", longitude);
            object.put("location_lat", latitude);
            object.put("timestamp", timestamp);
            object.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = object.toString();
        Logger.d("请求在线参数 : " + requestBody);

        // The JSON goes as a plain-text POST body, not as form parameters.
        HttpRequest request = HttpRequestFactory.createStringRequest(onlineParamUrl, HttpMethod.POST);
        request.setDefineRequestBody(requestBody, "text/plain;charset=UTF-8");
        // Success and failure both reach the same listener, which tells them apart only by whether
        // the response string is null.
        NetworkClient.getInstance().connect(0, request, new RequestCallback<String>() {


            @Override
            public void onSucceed(int what, HttpResult<String> response) {
                Logger.d("getOnlineconfig===" + response.get());
                HttpResponseData responseData = NetworkClient.getInstance().getResponseObject(1, response);
                completeListener.onYodo1RequestComplete(responseData);
            }

            @Override
            public void onFailed(int what, HttpResult<String> response) {
                HttpResponseData responseData = NetworkClient.getInstance().getResponseObject(1, response);
                completeListener.onYodo1RequestComplete(responseData);
            }
        }, false);

    }

    /**
     * Compares identifiers as numbers. With local "5" and CDN "7" the CDN data replaces the cache;
     * with CDN "5" or lower the stored config is reloaded. The broadcast fires in both cases.
     */
    private void loadCdnConfig() {
        requestCdnConfig(new OnRequestCompleteListener() {
            @Override
            public void onYodo1RequestComplete(HttpResponseData responseData) {
                String res = responseData.getResponseString();
                Logger.d("获取CDN在线参数 " + res);
                try {
                    if (res != null) {
                        JSONObject object = new JSONObject(res);
                        String data_identifer = object.optString("data_identifer");
                        String localIdentifer = storage.getAESData("data_identifer");
                        if (TextUtils.isEmpty(localIdentifer) || localIdentifer.equals("null")) {
                            localIdentifer = "0";
                        }
                        // An empty or non-numeric CDN identifier throws NumberFormatException
                        // here. The catch then resets the throttle and sends no broadcast.
                        if (Long.valueOf(data_identifer) > Long.valueOf(localIdentifer)) {
                            configJson = object.optString("data");
                            storage.putAESData("data_identifer", data_identifer);
                            storage.putAESData("OnlineConfigParams", configJson);
                        } else {
                            configJson = storage.getAESData("OnlineConfigParams");
                        }
                        notifyConfigUpdated();
                    } else {
                        // No broadcast on a null response, so listeners are not told when both
                        // sources fail.
                        lastRequestTime = 0;
                    }
                } catch (JSONException | NumberFormatException e) {
                    Logger.d("json解析异常 " + e.getMessage() + "   " + e.getCause());
                    lastRequestTime = 0;
                }
            }
        });
    }

    /**
     * 请求CDN缓存的在线参数
     */
    private void requestCdnConfig(final OnRequestCompleteListener completeListener) {
        // In production the file name is the MD5 of the app key, so the URL is the CDN base plus
        // that hash plus ".json". The test URL uses the raw key instead.
        String cdnOnlineParamUrl = "";
        String fileName = "";
        if (testMode) {
            cdnOnlineParamUrl = "http://192.168.1.132:8000/" + appKey + ".json";
        } else {
            cdnOnlineParamUrl = UrlConfig.getInstance().getCDNOnlineConfig();
            fileName = Md5Util.MD5Encode(appKey);
            cdnOnlineParamUrl = cdnOnlineParamUrl + fileName + ".json";
        }
        HttpRequest request = HttpRequestFactory.createStringRequest(cdnOnlineParamUrl);
        NetworkClient.getInstance().connect(0, request, new RequestCallback<String>() {
            @Override
            public void onSucceed(int what, HttpResult<String> response) {
                Logger.d("getCDNOnlineConfig===" + response.get());
                HttpResponseData responseData = NetworkClient.getInstance().getResponseObject(0, response);
                completeListener.onYodo1RequestComplete(responseData);
            }

            @Override
            public void onFailed(int what, HttpResult<String> response) {
                HttpResponseData responseData = NetworkClient.getInstance().getResponseObject(0, response);
                completeListener.onYodo1RequestComplete(responseData);
            }
        }, false);


    }

    /**
     * 发送广播
     */
    private void notifyConfigUpdated() {
        Logger.d("Yodo1OnlineConfig  拿到在线参数，发送广播");
        // Cleared before broadcasting so receivers that call getConfigParam parse the new
        // configJson. It needs the context from init, or it throws a NullPointerException.
        object = null;
        context.sendBroadcast(new Intent(ONLINECONFIG_ACTION));
    }

    /**
     * Runs only from init, so later requests reuse the first location. GPS is tried first and
     * network is the fallback. Locale.US forces a dot as the decimal separator on any device
     * locale. A missing permission raises SecurityException and leaves both fields empty.
     */
    private void updateLocation(Context mContext) {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastLocation != null) {
                Logger.d("当前GPS定位经纬度为 ： getLatitude ： " + lastLocation.getLatitude() + "  getLongitude：" + lastLocation.getLongitude());
                longitude = String.format(Locale.US, "%.2f", lastLocation.getLongitude());
                latitude = String.format(Locale.US, "%.2f", lastLocation.getLatitude());
            } else {
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (lastLocation != null) {
                    Logger.d("当前网络定位经纬度为 ： getLatitude ： " + lastLocation.getLatitude() + "  getLongitude：" + lastLocation.getLongitude());
                    longitude = String.format(Locale.US, "%.2f", lastLocation.getLongitude());
                    latitude = String.format(Locale.US, "%.2f", lastLocation.getLatitude());
                }
            }
        } catch (SecurityException e) {
            Logger.d("当前定位异常");
        }
    }
}
