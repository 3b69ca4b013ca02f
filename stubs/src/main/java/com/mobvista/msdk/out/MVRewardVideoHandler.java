/** Stand-in for the Mobvista SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.mobvista.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Loads succeed for a non-empty unit id and fail for an empty one. Ready from the delivered
 * load success until the next show. Listener calls are posted to the main looper.
 */
public class MVRewardVideoHandler {
    private static final String TAG = "SdkStub";
    /** One reward per completed view. */
    private static final float REWARD_AMOUNT = 1f;

    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready = false;

    public MVRewardVideoHandler(Activity activity, String unitId) {
        Log.d(TAG, "MVRewardVideoHandler.<init>(" + activity + ", " + unitId + ")");
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        Log.d(TAG, "MVRewardVideoHandler.setRewardVideoListener(" + listener + ")");
        this.listener = listener;
    }

    public void load() {
        Log.d(TAG, "MVRewardVideoHandler.load()");
        if (unitId == null || unitId.isEmpty()) {
            post(() -> {
                if (listener != null) {
                    listener.onVideoLoadFail("unit id is empty");
                }
            });
            return;
        }
        post(() -> {
            ready = true;
            if (listener != null) {
                listener.onVideoLoadSuccess(unitId);
            }
        });
    }

    public boolean isReady() {
        Log.d(TAG, "MVRewardVideoHandler.isReady()");
        return ready;
    }

    public void show(String rewardId) {
        Log.d(TAG, "MVRewardVideoHandler.show(" + rewardId + ")");
        if (!ready) {
            post(() -> {
                if (listener != null) {
                    listener.onShowFail("no ad loaded for unit " + unitId);
                }
            });
            return;
        }
        ready = false;
        post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onAdClose(true, rewardId, REWARD_AMOUNT);
            }
        });
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
