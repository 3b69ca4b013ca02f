/** Stand-in for the Chartboost SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

public class Chartboost {
    private static final String TAG = "SdkStub";

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        // Only logs the call; the real Chartboost starts its session with these ids.
        Log.d(TAG, "Chartboost.startWithAppId(" + activity + ", " + appId + ", " + appSignature
                + ")");
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        Log.d(TAG, "Chartboost.setLoggingLevel(" + level + ")");
    }

    public static void onCreate(Activity activity) {
        Log.d(TAG, "Chartboost.onCreate(" + activity + ")");
    }

    public static void onStart(Activity activity) {
        Log.d(TAG, "Chartboost.onStart(" + activity + ")");
    }

    /**
     * Lifecycle calls only log, unlike in the real SDK.
     */
    public static void onResume(Activity activity) {
        Log.d(TAG, "Chartboost.onResume(" + activity + ")");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "Chartboost.onPause(" + activity + ")");
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "Chartboost.onStop(" + activity + ")");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "Chartboost.onDestroy(" + activity + ")");
    }
}
