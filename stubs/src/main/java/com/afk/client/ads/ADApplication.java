/** Stand-in for the Tad (AFK) ad SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.afk.client.ads;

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

    public void initSDK(Application application, String appId, boolean option1, boolean option2) {
        // Only logs its arguments; the real SDK initializes itself here.
        Log.d(TAG, "ADApplication.initSDK(" + application + ", " + appId + ", " + option1 + ", "
                + option2 + ")");
    }
}
