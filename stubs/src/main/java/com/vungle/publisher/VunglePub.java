/** Stand-in for the Vungle Publisher SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.vungle.publisher;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One shared instance. Init succeeds for a non-empty app id and placement list; a load is
 * available only for a placement given to that init, and stays playable until it is played.
 * Listener calls are posted to the main looper and go to the event listeners set at that time.
 */
public class VunglePub {
    private static final String TAG = "SdkStub";
    private static final VunglePub INSTANCE = new VunglePub();

    private final Set<String> placements = new HashSet<String>();
    private final Set<String> playable = new HashSet<String>();
    private final List<VungleAdEventListener> listeners = new ArrayList<VungleAdEventListener>();
    private boolean initialized = false;

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        Log.d(TAG, "VunglePub.getInstance()");
        return INSTANCE;
    }

    public void init(Activity activity, String appId, String[] placementIds,
                     VungleInitListener listener) {
        Log.d(TAG, "VunglePub.init(" + activity + ", " + appId + ", "
                + Arrays.toString(placementIds) + ", " + listener + ")");
        final String reason;
        if (appId == null || appId.isEmpty()) {
            reason = "app id is empty";
        } else if (placementIds == null || placementIds.length == 0) {
            reason = "no placement ids";
        } else {
            reason = null;
        }
        if (reason != null) {
            post(() -> {
                if (listener != null) {
                    listener.onFailure(new IllegalArgumentException(reason));
                }
            });
            return;
        }
        final List<String> given = new ArrayList<String>(Arrays.asList(placementIds));
        post(() -> {
            placements.clear();
            placements.addAll(given);
            initialized = true;
            if (listener != null) {
                listener.onSuccess();
            }
        });
    }

    public void clearAndSetEventListeners(VungleAdEventListener... eventListeners) {
        Log.d(TAG, "VunglePub.clearAndSetEventListeners(" + Arrays.toString(eventListeners) + ")");
        listeners.clear();
        if (eventListeners != null) {
            for (VungleAdEventListener eventListener : eventListeners) {
                if (eventListener != null) {
                    listeners.add(eventListener);
                }
            }
        }
    }

    public void clearEventListeners() {
        Log.d(TAG, "VunglePub.clearEventListeners()");
        listeners.clear();
    }

    public void onResume() {
        Log.d(TAG, "VunglePub.onResume()");
    }

    public void onPause() {
        Log.d(TAG, "VunglePub.onPause()");
    }

    public boolean isInitialized() {
        Log.d(TAG, "VunglePub.isInitialized()");
        return initialized;
    }

    public void loadAd(String placementId) {
        Log.d(TAG, "VunglePub.loadAd(" + placementId + ")");
        final boolean available = placements.contains(placementId);
        post(() -> {
            if (available) {
                playable.add(placementId);
            }
            for (VungleAdEventListener eventListener : currentListeners()) {
                eventListener.onAdAvailabilityUpdate(placementId, available);
            }
        });
    }

    public boolean isAdPlayable(String placementId) {
        Log.d(TAG, "VunglePub.isAdPlayable(" + placementId + ")");
        return playable.contains(placementId);
    }

    public void playAd(String placementId, Object config) {
        Log.d(TAG, "VunglePub.playAd(" + placementId + ", " + config + ")");
        if (!playable.remove(placementId)) {
            final String reason = "no ad loaded for placement " + placementId;
            post(() -> {
                for (VungleAdEventListener eventListener : currentListeners()) {
                    eventListener.onUnableToPlayAd(placementId, reason);
                }
            });
            return;
        }
        post(() -> {
            for (VungleAdEventListener eventListener : currentListeners()) {
                eventListener.onAdStart(placementId);
            }
            for (VungleAdEventListener eventListener : currentListeners()) {
                eventListener.onAdEnd(placementId, true, false);
            }
        });
    }

    /** A copy, so a listener may change the listeners while being called. */
    private List<VungleAdEventListener> currentListeners() {
        return new ArrayList<VungleAdEventListener>(listeners);
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
