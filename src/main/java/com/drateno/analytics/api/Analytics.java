/*
 * Static facade that the host app calls from its lifecycle. createApp hands the Application to the
 * launch reporter. initSDK, onResume, onPause and onDestroy forward to the SessionManager
 * singleton, which in turn drives both reporters and their timers. onEvent sends an ad result
 * straight to both reporters. All state lives in the three singletons taken when the class loads,
 * so these methods keep none of their own.
 */
package com.drateno.analytics.api;

import android.app.Activity;
import android.app.Application;

import com.drateno.analytics.launch.GaReporter;
import com.drateno.analytics.launch.LaunchReporter;
import com.drateno.analytics.launch.SessionManager;
import com.drateno.integration.Logger;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    private static LaunchReporter launchManager = LaunchReporter.getInstance();
    private static GaReporter eventManager = GaReporter.getInstance();

    private static SessionManager sessionManager = SessionManager.getInstance();


    public static void createApp(Application mApplication) {
        Logger.d("call Yodo1Analytics life cycle " + "createApp ...");
        launchManager.onCreateApplication(mApplication);

    }


    /**
     * 应用初始化
     */
    public static void initSDK(Activity mactivity, String appKey) {
        Logger.i("call Yodo1Analytics life cycle " + "initSDK ..." + appKey);
        sessionManager.initSDK(mactivity, appKey);

    }

    public static void onResume(Activity mactivity) {
        Logger.d("call Yodo1Analytics life cycle " + "onResume ...");
        sessionManager.onResume(mactivity);
    }

    public static void onPause(Activity mactivity) {
        Logger.d("call Yodo1Analytics life cycle " + "onPause ...");
        sessionManager.onPause(mactivity);
    }

    public static void onDestroy() {
        sessionManager.onDestroy();
        Logger.e("an  onDestroy ");
    }


    public static void onEvent(String eventid, String advertCode, String advertResult) {
        Logger.d("call Yodo1Analytics life cycle " + "onEvent ...  " + eventid + "  " + advertCode + "  " + advertResult);
        // The same map instance, holding only AdvertCode and Result, is passed to both reporters,
        // launch reporter first.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("AdvertCode", advertCode);
        params.put("Result", advertResult);
        launchManager.onEvent(eventid, params);
        eventManager.onEvent(eventid, params);
    }

}
