/** Stand-in for the CMGame (NY) SDK, ad start-up only: only the members this library calls; each call is logged. Not the real SDK. */
package cn.cmgame.billing.api.game.main;

import android.app.Activity;
import android.util.Log;

public class Tool {
    private static final String TAG = "SdkStub";

    public static void adInit(Activity activity) {
        // Only logs the call; the real SDK starts its ads here.
        Log.d(TAG, "Tool.adInit(" + activity + ")");
    }
}
