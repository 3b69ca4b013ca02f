/** Stand-in for the ironSource (Supersonic) SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.ironsource.sdk;

import android.util.Log;

public class SSAFactory {
    private static final String TAG = "SdkStub";
    private static final SSAAdvertiser ADVERTISER = new SSAAdvertiser();

    public static SSAAdvertiser getAdvertiserInstance() {
        Log.d(TAG, "SSAFactory.getAdvertiserInstance()");
        return ADVERTISER;
    }
}
