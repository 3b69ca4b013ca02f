/** Stand-in for the Tapjoy SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
    private static final String TAG = "SdkStub";

    public static void setDebugEnabled(boolean enabled) {
        Log.d(TAG, "Tapjoy.setDebugEnabled(" + enabled + ")");
    }

    public static void setActivity(Activity activity) {
        Log.d(TAG, "Tapjoy.setActivity(" + activity + ")");
    }

    /**
     * Reports onConnectSuccess for a non-empty sdk key, else onConnectFailure; posted to the main
     * looper.
     */
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
                               TJConnectListener listener) {
        Log.d(TAG, "Tapjoy.connect(" + context + ", " + sdkKey + ", " + flags + ", " + listener
                + ")");
        final boolean connected = sdkKey != null && !sdkKey.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (connected) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        });
    }

    public static void onActivityStart(Activity activity) {
        Log.d(TAG, "Tapjoy.onActivityStart(" + activity + ")");
    }

    public static void onActivityStop(Activity activity) {
        Log.d(TAG, "Tapjoy.onActivityStop(" + activity + ")");
    }
}
