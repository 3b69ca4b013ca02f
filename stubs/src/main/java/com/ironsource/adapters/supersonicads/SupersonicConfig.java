/** Stand-in for the ironSource (Supersonic) SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.ironsource.adapters.supersonicads;

import android.util.Log;

public class SupersonicConfig {
    private static final String TAG = "SdkStub";
    private static final SupersonicConfig INSTANCE = new SupersonicConfig();

    private SupersonicConfig() {
    }

    public static SupersonicConfig getConfigObj() {
        Log.d(TAG, "SupersonicConfig.getConfigObj()");
        return INSTANCE;
    }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {
        Log.d(TAG, "SupersonicConfig.setClientSideCallbacks(" + clientSideCallbacks + ")");
    }
}
