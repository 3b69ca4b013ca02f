/** Stand-in for the ironSource (Supersonic) SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IronSource {
    private static final String TAG = "SdkStub";

    public static void onResume(Activity activity) {
        Log.d(TAG, "IronSource.onResume(" + activity + ")");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "IronSource.onPause(" + activity + ")");
    }

    /** No advertising id is known here, so this returns null. */
    public static String getAdvertiserId(Context context) {
        Log.d(TAG, "IronSource.getAdvertiserId(" + context + ")");
        return null;
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "IronSource.setUserId(" + userId + ")");
    }

    public static void init(Activity activity, String appKey) {
        Log.d(TAG, "IronSource.init(" + activity + ", " + appKey + ")");
    }
}
