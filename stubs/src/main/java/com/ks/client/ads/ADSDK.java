/** Stand-in for the Jinshanyun (KS) ad SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.ks.client.ads;

import android.util.Log;

public class ADSDK {
    private static final String TAG = "SdkStub";
    private static final ADSDK INSTANCE = new ADSDK();

    private ADSDK() {
    }

    public static ADSDK getInstance() {
        Log.d(TAG, "ADSDK.getInstance()");
        return INSTANCE;
    }

    public ADSDK setDebug(boolean debug) {
        Log.d(TAG, "ADSDK.setDebug(" + debug + ")");
        return this;
    }

    public void setLogSwitch(boolean on) {
        Log.d(TAG, "ADSDK.setLogSwitch(" + on + ")");
    }
}
