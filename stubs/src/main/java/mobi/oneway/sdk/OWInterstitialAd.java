/** Stand-in for the Oneway SDK: only the members this library calls; each call is logged. Not the real SDK. */
package mobi.oneway.sdk;

import android.app.Activity;

public class OWInterstitialAd {
    static final OnewayAd AD = new OnewayAd("OWInterstitialAd", "interstitial");

    public static void init(OWInterstitialAdListener adListener) {
        AD.init(adListener);
    }

    public static boolean isReady() {
        return AD.isReady();
    }

    public static void show(Activity activity) {
        AD.show(activity);
    }
}
