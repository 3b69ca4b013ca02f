/** Stand-in for the Uniplay SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.uniplay.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * One shared instance. Loads succeed for a non-empty id given to init and fail otherwise. Ready
 * from the delivered ready report until a play; a play while not ready does nothing. Listener
 * calls are posted to the main looper.
 */
public class VideoAd {
    private static final String TAG = "SdkStub";
    private static final VideoAd INSTANCE = new VideoAd();

    private String adId;
    private VideoAdListener listener;
    private boolean ready = false;

    private VideoAd() {
    }

    public static VideoAd getInstance() {
        Log.d(TAG, "VideoAd.getInstance()");
        return INSTANCE;
    }

    public void init(Activity activity, String adId, VideoAdListener listener) {
        Log.d(TAG, "VideoAd.init(" + activity + ", " + adId + ", " + listener + ")");
        this.adId = adId;
        this.listener = listener;
    }

    public void loadVideoAd() {
        Log.d(TAG, "VideoAd.loadVideoAd()");
        if (adId == null || adId.isEmpty()) {
            post(() -> {
                if (listener != null) {
                    listener.onVideoAdFailed("ad id is empty");
                }
            });
            return;
        }
        post(() -> {
            ready = true;
            if (listener != null) {
                listener.onVideoAdReady();
            }
        });
    }

    public boolean isVideoReady() {
        Log.d(TAG, "VideoAd.isVideoReady()");
        return ready;
    }

    public void playVideoAd() {
        Log.d(TAG, "VideoAd.playVideoAd()");
        if (!ready) {
            return;
        }
        ready = false;
        post(() -> {
            if (listener != null) {
                listener.onVideoAdStart();
                listener.onVideoAdComplete();
                listener.onVideoAdClose();
            }
        });
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
