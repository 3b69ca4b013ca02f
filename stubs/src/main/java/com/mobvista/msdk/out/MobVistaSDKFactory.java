/** Stand-in for the Mobvista SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.mobvista.msdk.out;

import android.util.Log;

import com.mobvista.msdk.MobVistaSDK;

public class MobVistaSDKFactory {
    private static final String TAG = "SdkStub";
    private static final MobVistaSDK SDK = new MobVistaSDK();

    /** Always the same shared instance. */
    public static MobVistaSDK getMobVistaSDK() {
        Log.d(TAG, "MobVistaSDKFactory.getMobVistaSDK()");
        return SDK;
    }
}
