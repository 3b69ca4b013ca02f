/** Stand-in for the ironSource (Supersonic) SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.ironsource.sdk;

import android.app.Activity;
import android.util.Log;

public class SSAAdvertiser {
    private static final String TAG = "SdkStub";

    public void reportAppStarted(Activity activity) {
        Log.d(TAG, "SSAAdvertiser.reportAppStarted(" + activity + ")");
    }
}
