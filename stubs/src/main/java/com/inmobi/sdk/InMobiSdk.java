/** Stand-in for the InMobi SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

public class InMobiSdk {
    private static final String TAG = "SdkStub";

    public static void init(Context context, String appId) {
        Log.d(TAG, "InMobiSdk.init(" + context + ", " + appId + ")");
    }
}
