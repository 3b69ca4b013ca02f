/*
 * Collects analytics events, queues them as one JSON array in encrypted storage and uploads them
 * to a REST endpoint. initSDK must run first: it reads the on/off switch and the keys from online
 * config, opens the store, loads session_num, builds the URLs and, one second later, posts a
 * signed init request. When the init request succeeds, a launch event is queued and an upload is
 * tried. onEvent only queues events; Update sends the whole queue, at most once per 297000 as
 * measured by CommonUtils.getUTCTime. Replies to both requests reach onYodo1RequestComplete, which
 * tells them apart by their body.
 */
package com.drateno.analytics.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.drateno.network.HttpResponseData;
import com.drateno.network.NetworkClient;
import com.drateno.network.OnRequestCompleteListener;
import com.drateno.network.RequestCallback;
import com.drateno.network.UrlConfig;
import com.drateno.analytics.util.CommonUtils;
import com.drateno.analytics.util.DeviceInfo;
import com.drateno.analytics.util.FileUtils;
import com.drateno.http.HttpMethod;
import com.drateno.http.HttpRequestFactory;
import com.drateno.http.rest.HttpRequest;
import com.drateno.http.rest.HttpResult;
import com.drateno.integration.Logger;
import com.drateno.integration.SecureStorage;
import com.drateno.onlineconfig.OnlineConfigManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports events to the analytics REST API. Events are queued as one JSON array in encrypted
 * storage under cacheKey. They are uploaded in a single signed POST, and the uploaded events are
 * dropped only after the server answers "{}". State lives in this singleton and in static fields.
 */
public class GaReporter implements OnRequestCompleteListener{

    /**
     * Names both the storage that initSDK opens and the entry in it that holds the queued JSON
     * array.
     */
    private static String cacheKey = "gacache";
    private static GaReporter instance;
    /**
     * Starts at 1 and is replaced by the stored session_num in initSDK; onDestroy stores it plus
     * one. Every event carries it.
     */
    private static int sessionNum = 1;
    private static SecureStorage cacheStore;
    /**
     * Stays 0 until the first successful upload, so the interval check in Update lets the first
     * upload through.
     */
    private static long lastReportTime;
    private String userId = "";
    /**
     * 300000; Update subtracts 3000 from it, giving the 297000 wait.
     */
    private final long reportInterval = 60 * 5 * 1000;
    private String initUrl = "";
    private String eventsUrl = "";
    private String initBody = "";
    private String gameKey = "";
    private String secretKey = "";
    /**
     * Set to true only when ga_onoff is exactly "on" and never set back; sending, queuing and
     * onDestroy return early while it is false.
     */
    private boolean enabled = false;
    /**
     * The queued array as the last events upload sent it. A successful answer drops only these
     * events.
     */
    private String uploadedEvents = "";

    private GaReporter() {

    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static GaReporter getInstance() {
        if (instance == null) {
            instance = new GaReporter();
        }

        return instance;
    }

    /**
     * Appends the game key to the base URL, so base B and key K give B/K/init and B/K/events; with
     * sandbox true the fixed sandbox base replaces B. The init body embeds Build.VERSION.SDK_INT.
     */
    private void configureUrls(final String gameKey, final String secretKey, boolean sandbox) {
        String baseUrl = UrlConfig.getInstance().getGaBaseUrl();
        String sbUrl= "https://sandbox-api.gameanalytics.com/v2";//沙盒模式

        if(sandbox){
            baseUrl = sbUrl;
        }

        this.initBody = "{\"platform\": \"android\", \"sdk_version\": \"rest api v2\", \"os_version\": \"android " + Build.VERSION.SDK_INT + "\"}";
        this.initUrl = baseUrl + "/" + gameKey + "/init";
        this.eventsUrl = baseUrl + "/" + gameKey + "/events";
    }


    public void initSDK(final Activity activity){
        String ga_OnOff = OnlineConfigManager.getInstance().getConfigParam("ga_onoff","");
        // With no switch value the method returns before the keys are read, so every later send or
        // queue call stays a no-op.
        if(TextUtils.isEmpty(ga_OnOff)){
            Logger.d("ga_OnOff未设置，GA默认关闭");
            return;
        }else{

            if(ga_OnOff.equals("on")){
                enabled = true;
            }
        }
        this.gameKey = OnlineConfigManager.getInstance().getConfigParam("Platform_GAGameKey","");
        this.secretKey = OnlineConfigManager.getInstance().getConfigParam("Platform_GASecretKey","");
        if(TextUtils.isEmpty(this.gameKey) || TextUtils.isEmpty(this.secretKey)){
            Logger.d("GA统计在线参数获取失败！");
            return;
        }

        // The store and userId are set only once per process; later calls reuse them.
        if (cacheStore == null) {
            cacheStore = SecureStorage.get(activity, cacheKey);
            this.userId = DeviceInfo.getDeviceId(activity);
        }

        long fileSize = FileUtils.getFolderSize(new File(activity.getCacheDir(),"Yodo1Cache"));
        // If the size reported for the cache folder exceeds 10, the whole store is cleared, which
        // drops the queued events and session_num before session_num is read below.
        if(fileSize > 10 && cacheStore != null){
            cacheStore.clear();
        }

        // Without a stored count the static value stays as it is, which is 1 in a fresh process.
        if(cacheStore.getAESData("session_num") != null){
            this.sessionNum = Integer.parseInt(cacheStore.getAESData("session_num"));
        }

        //实例化url: 日常环境 和 沙盒环境
        this.configureUrls(this.gameKey,this.secretKey, false);

        // Handler() binds to the calling thread's Looper, so initSDK must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                sendInitRequest(activity,GaReporter.this);
            }
        }, 1000);
    }


    /**
     * Sends the init request; this object is passed as the listener, so both outcomes reach
     * onYodo1RequestComplete.
     */
    private void sendInitRequest(final Activity activity, final OnRequestCompleteListener listener){
        if(!enabled){
            return;
        }
        if(TextUtils.isEmpty(this.gameKey) || TextUtils.isEmpty(this.secretKey)){
            Logger.d("GA统计在线参数获取失败！");
            return;
        }

        if (TextUtils.isEmpty(this.initBody)) {
            Logger.d("GA submitStr is null");
            return;
        }

        if (TextUtils.isEmpty(this.initUrl)) {
            Logger.d("GA initializeUrl is null");
            return;
        }

        Logger.d("call Yodo1AnalyticsForGA上传初始化数据---- ga_appkey="+this.gameKey);
        HttpRequest httpRequest = HttpRequestFactory.createStringRequest(this.initUrl, HttpMethod.POST);
        // Content-Length and the Authorization value come from the same byte array, so both match
        // the body that is sent.
        httpRequest.addHeader("Content-Length", String.valueOf(this.initBody.getBytes().length));
        httpRequest.addHeader("Authorization", CommonUtils.hmacWithKey(this.secretKey, this.initBody.getBytes()));
        httpRequest.setDefineRequestBodyForJson(this.initBody);

        //建立请求连接
        NetworkClient.getInstance().connect(0, httpRequest, new RequestCallback<String>() {
            @Override
            public void onSucceed(int whatCode, HttpResult<String> response) {
                HttpResponseData data = NetworkClient.getInstance().getResponseObject(1, response);
                listener.onYodo1RequestComplete(data);
                // The launch event is queued only on success, after the listener has handled the
                // reply.
                sendLaunchEvent(activity);//注册Launch事件
            }

            @Override
            public void onFailed(int whatCode, HttpResult<String> response) {
                HttpResponseData data = NetworkClient.getInstance().getResponseObject(1, response);
                // A failed init only reports to the listener, so no launch event is queued.
                listener.onYodo1RequestComplete(data);
            }
        }, false);
    }


    /**
     * Fills cacheStore and userId only when initSDK has not already opened the store; it sends
     * nothing.
     */
    public void onResume(Activity activity){
        if (cacheStore == null) {
            cacheStore = SecureStorage.get(activity);
            userId = DeviceInfo.getDeviceId(activity);
        }



    }

    public void onDestroy(){
        if(!enabled){
            return;
        }
        if(TextUtils.isEmpty(this.gameKey) || TextUtils.isEmpty(this.secretKey)){
            Logger.d("GA统计在线参数获取失败！");
            return;
        }
        // The incremented count is read by the next initSDK; sessionNum in memory is left
        // unchanged.
        cacheStore.putAESData("session_num", String.valueOf(sessionNum + 1));
    }

    /**
     * Builds one design event and queues it through cacheEvent; it never uploads, so Update must
     * be called to send it.
     */
    public void onEvent(String eventId, HashMap<String, Object> params){
        if(!enabled){
            Logger.d("GA close");
            return;
        }
        if(TextUtils.isEmpty(this.gameKey) || TextUtils.isEmpty(this.secretKey)){
            Logger.d("GA统计在线参数获取失败！");
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("category","design");
            data.put("device", DeviceInfo.getPhoneVersion());
            data.put("v", 2);
            data.put("user_id", this.userId);
            data.put("client_ts", CommonUtils.getUTCTime());
            data.put("sdk_version", "rest api v2");
            data.put("os_version", "android " + DeviceInfo.getOsVersion());
            data.put("manufacturer", Build.MANUFACTURER);
            data.put("platform", "android");
            // Each event gets its own random session_id.
            UUID uuid = UUID.randomUUID();
            data.put("session_id", uuid);
            data.put("session_num", sessionNum);

            String event_id = "";
            ArrayList<Object> values = new ArrayList<>();

            // Non-empty values are appended in HashMap iteration order, which is not insertion
            // order, so two values can appear in either order.
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, Object> entry = iterator.next();
                // Null values and empty strings are skipped and add nothing to event_id.
                if(entry.getValue() != null && !entry.getValue().equals("")){
                    values.add(entry.getValue());
                }
            }
            event_id = joinList(values);

            // Example: eventId "level" with values "a" and 3 gives "level:a:3"; with no usable
            // values it stays "level".
            if(TextUtils.isEmpty(event_id)){
                event_id = eventId;
            }else{
                event_id = eventId+ ":" + event_id;
            }
            Logger.d("GA，event_id==" + event_id);
            data.put("event_id", event_id);
            cacheEvent(data);

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Joins the values with ":" between them, so [a, 3] gives "a:3" and an empty list gives "".
     */
    private String joinList(ArrayList<Object> values){
        String joined = "";
        for(int i = 0; i<values.size(); i++){
            if(i == values.size() - 1){
                joined += values.get(i);
            }else{
                joined += values.get(i) + ":";
            }
        }
        return joined;
    }

    /**
     * Queues a launch event whose event_id is launchtime:<time>:<channel>, then calls Update with
     * this object as the listener, so the upload reply also reaches onYodo1RequestComplete.
     */
    private void sendLaunchEvent(final Context context){
        String channel = OnlineConfigManager.ChannelCode;
        JSONObject data = new JSONObject();
        try {

            data.put("category","design");
            data.put("device", DeviceInfo.getPhoneVersion());
            data.put("v", 2);
            data.put("user_id", this.userId);
            data.put("client_ts", CommonUtils.getUTCTime());
            data.put("sdk_version", "rest api v2");
            data.put("os_version", "android " + DeviceInfo.getOsVersion());
            data.put("manufacturer", Build.MANUFACTURER);
            data.put("platform", "android");
            UUID uuid = UUID.randomUUID();
            data.put("session_id", uuid.toString());
            data.put("session_num", sessionNum);

            String event_id = "launchtime:" + CommonUtils.getUTCTime() + ":" + channel;
            data.put("event_id", event_id);
            cacheEvent(data);

            //直接上传
            Update(this);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the whole queued array in one signed request; the listener gets the reply on both
     * success and failure.
     */
    public void Update(final OnRequestCompleteListener listener){
        if (!enabled) {
            Logger.d("GA close");
            return;
        }
        if (TextUtils.isEmpty(this.gameKey) || TextUtils.isEmpty(this.secretKey)) {
            Logger.d("GA统计在线参数获取失败！");
            return;
        }
        if (TextUtils.isEmpty(this.eventsUrl)) {
            Logger.d("GA eventsUrl is null!");
            return;
        }

        //取本地缓存的数据上传到后台
        if(CommonUtils.getUTCTime() - lastReportTime < reportInterval - 3000){
            // Reached when less than 297000 has passed since the last successful upload. Example:
            // last success at T, so a call at T+200000 returns here, while one at T+297000 goes
            // on. A failed upload does not set lastReportTime, so it can be retried at once.
            Logger.d("Yodo1AnalyticsForGA   5min上报一次数据");
            return;
        }

        // The stored string is sent as it stands; it is the array that cacheEvent wrote.
        String eventsToStore = cacheStore.getAESData(cacheKey);
        if(TextUtils.isEmpty(eventsToStore)){
            Logger.d("Yodo1AnalyticsForGA  Cache is null  terminate report");
            return;
        }

        String body = eventsToStore;
        // The snapshot is taken before sending, so a later success removes just these events and
        // keeps any queued meanwhile.
        uploadedEvents = eventsToStore;
        HttpRequest httpRequest = HttpRequestFactory.createStringRequest(this.eventsUrl, HttpMethod.POST);
        httpRequest.addHeader("Content-Length", String.valueOf(body.getBytes().length));
        httpRequest.addHeader("Authorization", CommonUtils.hmacWithKey(this.secretKey, body.getBytes()));
        httpRequest.setDefineRequestBodyForJson(body);

        //开启请求连接
        NetworkClient.getInstance().connect(0, httpRequest, new RequestCallback<String>() {
            @Override
            public void onSucceed(int whatCode, HttpResult<String> response) {
                HttpResponseData data = NetworkClient.getInstance().getResponseObject(1, response);
                listener.onYodo1RequestComplete(data);
            }

            @Override
            public void onFailed(int whatCode, HttpResult<String> response) {
                HttpResponseData data = NetworkClient.getInstance().getResponseObject(1, response);
                listener.onYodo1RequestComplete(data);
            }
        }, false);
    }


    @Override
    public void onYodo1RequestComplete(HttpResponseData response) {
        // Handles replies to both init and events uploads; only the body decides what happens.
        String body = response.getResponseString();
        if(!TextUtils.isEmpty(body))
        {
            try {
                JSONObject json = new JSONObject(body);
                // A body equal to "{}" counts as a successful events upload. It drops the uploaded
                // events from the queue and starts the 297000 wait.
                if(json.toString().equals("{}")){
                    Logger.d("GA eventUpload success ");
                    clearCachedEvents();
                    lastReportTime = CommonUtils.getUTCTime();
                }else{
                    // An init reply is only logged; its "enabled" field does not change this
                    // object's enabled flag.
                    if(json.optBoolean("enabled")){
                        Logger.d("GA init success ");
                    }else{
                        Logger.d("GA failed ");
                    }
                }
            } catch (JSONException e) {
                // A body that is not a JSON object is only printed, and the queue is kept for the
                // next upload.
                e.printStackTrace();
            }
        }
        else
        {
            Logger.d("GA failed for null ");
        }
    }

    /**
     * Reads the stored array, appends the event and writes the whole array back; the queue grows
     * until an upload succeeds.
     */
    private void cacheEvent(JSONObject data){
        if(!enabled){
            Logger.d("GA close");
            return;
        }
        if(TextUtils.isEmpty(this.gameKey) || TextUtils.isEmpty(this.secretKey)){
            Logger.d("GA统计在线参数获取失败！");
            return;
        }

        String eventsToStore = cacheStore.getAESData(cacheKey);
        JSONArray dataArray = null;
        if (TextUtils.isEmpty(eventsToStore)) {
            dataArray = new JSONArray();
        } else {
            try {
                dataArray = new JSONArray(eventsToStore);
            } catch (JSONException e) {
                // Stored text that is not a JSON array is replaced by a new array, so it is
                // overwritten by the write below.
                dataArray = new JSONArray();
            }
        }

        dataArray.put(data);
        cacheStore.putAESData(cacheKey, dataArray.toString());
        Logger.d("GA事件数据已成功缓存至本地");
    }

    /**
     * Drops the events that the answered upload sent. Events queued while it was in flight stay
     * for the next upload.
     */
    private void clearCachedEvents(){
        CommonUtils.dropUploadedEvents(cacheStore, cacheKey, uploadedEvents);
        Logger.d("GA上报成功，删除本地缓存事件数据");
    }

}
