/*
 * Builds analytics records and uploads them through one process-wide instance. initSDK or onResume
 * opens the SecureStorage store and reads the device and version details that each record carries.
 * onEvent and saveLaunchEvent build JSON records and append them through cacheEvent. Update signs
 * the whole queue and posts it through NetworkClient, whose answer comes back on the main thread
 * to onYodo1RequestComplete; that method trims the sent prefix with
 * CommonUtils.dropUploadedEvents. The throttle time and the resume time are static, so every
 * caller in the process shares them.
 */
package com.drateno.analytics.launch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.network.HttpResponseData;
import com.drateno.network.NetworkClient;
import com.drateno.network.OnRequestCompleteListener;
import com.drateno.network.RequestCallback;
import com.drateno.network.UrlConfig;
import com.drateno.analytics.util.CommonUtils;
import com.drateno.analytics.util.DeviceInfo;
import com.drateno.analytics.util.FileUtils;
import com.drateno.analytics.util.NetworkUtils;
import com.drateno.analytics.util.PermissionUtils;
import com.drateno.http.HttpMethod;
import com.drateno.http.HttpRequestFactory;
import com.drateno.http.rest.HttpRequest;
import com.drateno.http.rest.HttpResult;
import com.drateno.integration.AppInfo;
import com.drateno.integration.ConfigLoader;
import com.drateno.integration.Logger;
import com.drateno.integration.Md5Util;
import com.drateno.integration.PreferenceUtils;
import com.drateno.integration.SecureStorage;
import com.drateno.onlineconfig.OnlineConfigManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports launch and game events to the Drateno log endpoint. Events are queued as a JSON array in
 * encrypted storage under cacheKey, sent gzip-compressed at most once per interval, and the sent
 * ones dropped when error_code is 0.
 */
public class LaunchReporter implements OnRequestCompleteListener{
    /**
     * Static, so it holds the time of the latest onResume anywhere in the process.
     */
    private static long resumeTime;
    /**
     * Time of the last upload attempt. Because it starts at 0, the first Update passes the
     * throttle: now minus 0 is far above the interval.
     */
    private static long lastUploadTime;
    /**
     * Sent as client_version. initSDK replaces it with the app's versionName, which is "" when
     * that cannot be read.
     */
    private static String clientVersion = "8.1.0";
    /**
     * Sent as sdk_version with every upload; initSDK reads it from assets.
     */
    private static String sdkVersion = "1.1.0";
    /**
     * Set in the same branch that creates cacheStore, so once records can be queued they carry it.
     */
    private String deviceId = "";
    private static LaunchReporter instance;
    /**
     * Created by initSDK or onResume. cacheEvent and Update use it without a null check, so one of
     * those two must run before any event is queued or any upload starts.
     */
    private static SecureStorage cacheStore;
    /**
     * Storage key of the queued array; every read and write of the queue uses this one key.
     */
    private static String cacheKey = "yodo1cache";
    private String appKey = "";
    /**
     * Five minutes in milliseconds: 60 * 5 * 1000 = 300000.
     */
    private final long reportInterval = 60 * 5 * 1000;
    /**
     * Source of the ChannelCode preference; it stays null until initSDK runs.
     */
    private Activity activity;
    /**
     * The queued array as the last upload sent it. A successful answer drops only these events.
     */
    private String uploadedEvents = "";

    private LaunchReporter() {}

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static LaunchReporter getInstance() {
        if (instance == null) {
            instance = new LaunchReporter();
        }

        return instance;
    }

    public void onCreateApplication(Application application) {
    }

    /**
     * appKey must be non-empty, or every Update returns without sending. Events are still queued
     * meanwhile.
     */
    public void initSDK(Activity activity, String appKey){
        this.activity = activity;
        this.appKey = appKey;
        // The store and the device id are read only once; a later initSDK keeps the existing
        // store.
        if (cacheStore == null) {
            cacheStore = SecureStorage.get(activity);
            deviceId = DeviceInfo.getDeviceId(activity);
        }
        // Falls back to "1.0.0" when version.properties has no versionname.
        sdkVersion = ConfigLoader.getInstance().getBasicConfigValueFromAssets(activity,"version.properties","versionname");
        if(TextUtils.isEmpty(sdkVersion)){
            sdkVersion = "1.0.0";
        }
        Logger.v("Drateno 当前SDK版本号为 ： " + sdkVersion);
        // Replaces the built-in default with the host app's versionName.
        clientVersion = AppInfo.getVersionName(activity);

        // If the reported size of the Yodo1Cache folder exceeds 10, the store is cleared along
        // with all queued events.
        long fileSize = FileUtils.getFolderSize(new File(activity.getCacheDir(), "Yodo1Cache"));
        if(fileSize > 10 && cacheStore != null){
            cacheStore.clear();
        }

    }


    /**
     * resumeTime becomes the timestamp of the next launch record built by saveLaunchEvent.
     */
    public void onResume(Activity activity) {
        // Opens the store if initSDK has not, so records queued after a resume have a store to go
        // to.
        if (cacheStore == null) {
            cacheStore = SecureStorage.get(activity);
            deviceId = DeviceInfo.getDeviceId(activity);
        }

        //存储恢复的时间
        resumeTime = CommonUtils.getUTCTime();
    }



    /**
     * Only queues the event; it is sent by a later Update. Unlike the other reporter, there is no
     * on/off switch here.
     */
    public void onEvent(String eventId, HashMap<String, Object> params) {

        // The stored preference wins. OnlineConfigManager.ChannelCode is used when no activity is
        // set or the preference is empty.
        String channelCode = "";
        if(this.activity != null){
            channelCode = PreferenceUtils.getString(this.activity, "ChannelCode");
        }
        if(TextUtils.isEmpty(channelCode)){
            channelCode = OnlineConfigManager.ChannelCode;
        }
        // The caller's params go under event_data inside an object that also holds session, time,
        // device, channel and version; that object is wrapped as {"event": ...}.
        JSONObject logInfo = new JSONObject();
        JSONObject eventData = new JSONObject();
        JSONObject requestBody = new JSONObject();
        try{
            //event_data   装载json
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, Object> entry = iterator.next();
                // Null values are left out of event_data.
                if(entry.getValue() != null){
                    eventData.put(entry.getKey(), entry.getValue());
                }
            }
            //依次装载各个logInfo
            logInfo.put("sessionid", SessionManager.sessionid);
            logInfo.put("timestamp", CommonUtils.getUTCTime());
            logInfo.put("device_id", deviceId);//设备id
            logInfo.put("eventid", eventId);
            logInfo.put("event_data", eventData);
            logInfo.put("channel", channelCode);//渠道号
            logInfo.put("client_version", clientVersion);

            //依次装载requestBody
            requestBody.put("event" , logInfo);
            cacheEvent(requestBody);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }


    /**
     * Queues a launch record with device details and an embedded terminal record, then tries an
     * upload.
     */
    public void saveLaunchEvent(final Context context, String sessionId, String recordId, String duration){
        JSONObject requestBody = new JSONObject();
        String channelCode = "";
        if(this.activity != null){
            channelCode = PreferenceUtils.getString(this.activity, "ChannelCode");
        }
        if(TextUtils.isEmpty(channelCode)){
            channelCode = OnlineConfigManager.ChannelCode;
        }

        //launch对象
        JSONObject logInfo = new JSONObject();
        try{
            //依次装载各个logInfo
            logInfo.put("sessionid", sessionId);
            // This is 0 if onResume has not run in this process.
            logInfo.put("timestamp", resumeTime);
            logInfo.put("os", "android");
            logInfo.put("device_id", deviceId);
            logInfo.put("channel", channelCode);//渠道号
            logInfo.put("client_version", clientVersion);
            logInfo.put("network" , NetworkUtils.getNetWorkType(context));
            logInfo.put("os_version", DeviceInfo.getOsVersion());
            logInfo.put("phone_version", DeviceInfo.getPhoneVersion());
            logInfo.put("device_name", DeviceInfo.getPhoneBrand());
            logInfo.put("bundle_id", DeviceInfo.getPackagename(context));
            // MAC, IMSI, IMEI and the tablet flag are added only when READ_PHONE_STATE is granted.
            // Otherwise these fields are absent.
            boolean hasPhonePermission  = PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
            if(hasPhonePermission)
            {
                logInfo.put("mc", DeviceInfo.getMacAddress(context));//网卡地址，即mac地址
                logInfo.put("imsi", NetworkUtils.getIMSI(context));//    imsi
                logInfo.put("imei", NetworkUtils.getIMEI(context));//    imei
                logInfo.put("tab", NetworkUtils.isTablet(context) ? "1" : "0");//设备类型(0:手机,1:Pad)
            }

            //依次装载terminal
            JSONObject terminalInfo = new JSONObject();
            // The terminal record carries recordId as its sessionid, which is separate from the
            // launch's sessionId.
            terminalInfo.put("sessionid",recordId);
            // An empty or null duration is sent as "0".
            terminalInfo.put("duration",TextUtils.isEmpty(duration) ? "0" : duration);
            logInfo.put("terminal", terminalInfo);
            requestBody.put("launch" , logInfo);
            cacheEvent(requestBody);

            // The record is queued before Update runs, so an upload allowed now includes it;
            // inside the interval it waits for a later call.
            Update(this);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Counts Update calls; the count is used only in the log line below.
     */
    int updateCount = 0;
    /**
     * Uploads the queued array. At most one attempt is made per 297000 (300000 - 3000) since the
     * last attempt.
     */
    public void Update(final OnRequestCompleteListener listener){
        Logger.d("Yodo1AnalyticsForDrateno   Update 调用次数  " + updateCount++);
        // This check comes before the throttle, so a missing appKey leaves lastUploadTime
        // untouched and a later call that has a key can send at once.
        if(TextUtils.isEmpty(this.appKey)){
            Logger.d("Yodo1AnalyticsForDrateno   appKey为空   中止上报");
            return;
        }

        Logger.d("当前时间 ： " + CommonUtils.getUTCTime());
        Logger.d("上一次上传时间： " + lastUploadTime);
        //取本地缓存的数据上传到后台
        if(CommonUtils.getUTCTime() - lastUploadTime < reportInterval - 3000){
            Logger.d("Yodo1AnalyticsForDrateno   5min上报一次数据");
            return;
        }

        // Set before the cache check and the request. An empty queue or a failed request still
        // starts a new wait.
        lastUploadTime = CommonUtils.getUTCTime();

        // The whole queue is sent each time, including events that a failed upload left behind.
        String eventsToStore = cacheStore.getAESData(cacheKey);
        if(TextUtils.isEmpty(eventsToStore)){
            Logger.d("Yodo1AnalyticsForDrateno   上报数据为空   中止上报");
            return;
        }

        // The endpoint is taken from UrlConfig on every upload.
        String url = UrlConfig.getInstance().getLogEventConfig();
        // The time is taken once as a string. For example, appKey "k" and time "12345" give
        // "k12345logupload" as the input to the sign.
        String time = CommonUtils.getUTCTime() + "";
        // The sign is MD5 of appKey, then time, then "logupload". The same time string is sent as
        // timestamp, so both must come from the one value.
        String sign = Md5Util.MD5Encode(this.appKey + time + "logupload");

        JSONArray data = null;
        JSONObject submitDataBody = new JSONObject();
        try {
            data = new JSONArray(eventsToStore);
            // Recorded only after the stored text parses, so clearCachedEvents later counts
            // exactly the events in this body.
            uploadedEvents = eventsToStore;
            submitDataBody.put("game_appkey",this.appKey);
            submitDataBody.put("timestamp",time);
            submitDataBody.put("data",data);
            submitDataBody.put("sdk_version", sdkVersion);
            submitDataBody.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String txt = submitDataBody.toString();
        HttpRequest request = HttpRequestFactory.createStringRequest(url, HttpMethod.POST);
        byte[] gzipData = null;
        try {
            // The body is gzip-compressed JSON, so Content-Length is the compressed size.
            gzipData = CommonUtils.gzipCompress(txt);
            request.addHeader("Content-Length", String.valueOf(gzipData.length));
            request.addHeader("Content-Encoding", "gzip");
        } catch (IOException e) {
            e.printStackTrace();
        }

        request.setDefineRequestBody(new ByteArrayInputStream(gzipData), "application/json");

        //开启请求连接
        NetworkClient.getInstance().connect(0, request, new RequestCallback<String>() {
            @Override
            public void onSucceed(int whatCode, HttpResult<String> response) {
                HttpResponseData data = NetworkClient.getInstance().getResponseObject(1, response);
                listener.onYodo1RequestComplete(data);
            }

            @Override
            public void onFailed(int whatCode, HttpResult<String> response) {
                // A non-2xx answer or a network failure also reaches the listener, carrying the
                // error body or "".
                HttpResponseData data = NetworkClient.getInstance().getResponseObject(1, response);
                listener.onYodo1RequestComplete(data);
            }
        }, false);

    }


    @Override
    public void onYodo1RequestComplete(HttpResponseData response) {
        // Runs on the main thread, posted there by NetworkClient.
        String body = response.getResponseString();
        Logger.d("yodo1游戏事件 上报结果： " + body);
        // An empty body, as after a network failure, leaves the queue as it is for the next
        // upload.
        if(!TextUtils.isEmpty(body))
        {
            try {
                // A body that is not JSON throws here, and the queue is also left as it is.
                JSONObject json = new JSONObject(body);
                // optInt returns 0 when error_code is absent, so any JSON body without it also
                // drops the uploaded events.
                int errorCode = json.optInt("error_code");
                // A non-zero error_code keeps the sent events, and the next Update sends them
                // again.
                if(errorCode == 0){
                    Logger.d("yodo1游戏事件 上报成功 ");
                    clearCachedEvents();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Logger.d("yodo1游戏事件 上报失败  返回数据为空 ");
        }
    }

    /**
     * Appends one event to the stored array and rewrites the whole array. Stored data that does
     * not parse is replaced by a new array.
     */
    private void cacheEvent(JSONObject data){
        // Reads, changes and writes the whole array: with two events stored, this writes a
        // three-element array back under cacheKey.
        String eventsToStore = cacheStore.getAESData(cacheKey);
        JSONArray dataArray = null;
        if (TextUtils.isEmpty(eventsToStore)) {
            dataArray = new JSONArray();
        } else {
            try {
                dataArray = new JSONArray(eventsToStore);
            } catch (JSONException e) {
                // The old text is discarded on a parse failure, so the new array holds only this
                // event.
                dataArray = new JSONArray();
            }
        }

        dataArray.put(data);
        // If the write fails, SecureStorage logs it and the event is lost.
        cacheStore.putAESData(cacheKey, dataArray.toString());
        Logger.d("yodo1事件数据已成功缓存至本地");
    }

    /**
     * Drops the events that the answered upload sent. Events queued while it was in flight stay
     * for the next upload.
     */
    private void clearCachedEvents(){
        // Passes the text that Update sent; its element count is how many leading queued events
        // are dropped.
        CommonUtils.dropUploadedEvents(cacheStore, cacheKey, uploadedEvents);
        Logger.d("上报成功，删除本地缓存事件数据");
    }
}
