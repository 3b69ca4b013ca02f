/** Stand-in for the Mobvista SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.mobvista.msdk;

import android.app.Application;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class MobVistaSDK {
    private static final String TAG = "SdkStub";

    /** Returns a map holding the two values it was given, under "appId" and "appKey". */
    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Log.d(TAG, "MobVistaSDK.getMVConfigurationMap(" + appId + ", " + appKey + ")");
        Map<String, String> config = new LinkedHashMap<String, String>();
        config.put("appId", appId);
        config.put("appKey", appKey);
        return config;
    }

    public void init(Map<String, String> config, Application application) {
        Log.d(TAG, "MobVistaSDK.init(" + config + ", " + application + ")");
    }
}
