/** Stand-in for the Uniplay SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.uniplay.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Loads succeed for a non-empty id and fail for an empty one. Ready from the delivered ready
 * report until a show; a show while not ready does nothing. Listener calls are posted to the
 * main looper.
 */
public class InterstitialAd {
    private static final String TAG = "SdkStub";

    private final String adId;
    private InterstitialAdListener listener;
    private boolean ready = false;

    public InterstitialAd(Activity activity, String adId) {
        Log.d(TAG, "InterstitialAd.<init>(" + activity + ", " + adId + ")");
        this.adId = adId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        Log.d(TAG, "InterstitialAd.setInterstitialAdListener(" + listener + ")");
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        Log.d(TAG, "InterstitialAd.loadInterstitialAd()");
        if (adId == null || adId.isEmpty()) {
            post(() -> {
                if (listener != null) {
                    listener.onInterstitialAdFailed("ad id is empty");
                }
            });
            return;
        }
        post(() -> {
            ready = true;
            if (listener != null) {
                listener.onInterstitialAdReady();
            }
        });
    }

    public boolean isInterstitialAdReady() {
        Log.d(TAG, "InterstitialAd.isInterstitialAdReady()");
        return ready;
    }

    public void showInterstitialAd(Activity activity) {
        Log.d(TAG, "InterstitialAd.showInterstitialAd(" + activity + ")");
        if (!ready) {
            return;
        }
        ready = false;
        post(() -> {
            if (listener != null) {
                listener.onInterstitialAdShow();
                listener.onInterstitialAdClose();
            }
        });
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
