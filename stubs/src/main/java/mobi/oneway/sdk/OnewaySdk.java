/** Stand-in for the Oneway SDK: only the members this library calls; each call is logged. Not the real SDK. */
package mobi.oneway.sdk;

import android.app.Activity;
import android.util.Log;

public class OnewaySdk {
    private static final String TAG = "SdkStub";

    /**
     * A non-empty publish id makes the rewarded and interstitial ads load by themselves; each
     * reports onAdReady to the listener given to its init, whether init came before or after.
     */
    public static void configure(Activity activity, String publishId) {
        Log.d(TAG, "OnewaySdk.configure(" + activity + ", " + publishId + ")");
        if (publishId == null || publishId.isEmpty()) {
            return;
        }
        OWRewardedAd.AD.configured(publishId);
        OWInterstitialAd.AD.configured(publishId);
    }
}
