/** Stand-in for the Jinshanyun (KS) ad SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.ks.client.ads;

import android.app.Application;
import android.util.Log;

public class ADApplication {
    private static final String TAG = "SdkStub";
    private static final ADApplication INSTANCE = new ADApplication();

    private ADApplication() {
    }

    public static ADApplication getInstance() {
        Log.d(TAG, "ADApplication.getInstance()");
        return INSTANCE;
    }

    public void init(Application application, boolean option1, boolean option2) {
        Log.d(TAG, "ADApplication.init(" + application + ", " + option1 + ", " + option2 + ")");
    }

    public void init(Application application, String appId, boolean option1, boolean option2) {
        Log.d(TAG, "ADApplication.init(" + application + ", " + appId + ", " + option1 + ", "
                + option2 + ")");
    }
}
