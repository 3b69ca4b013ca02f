/** Stand-in for the Tapjoy SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {
    private static final String TAG = "SdkStub";

    public static void setDebugEnabled(boolean enabled) {
        Log.d(TAG, "TapjoyLog.setDebugEnabled(" + enabled + ")");
    }
}
