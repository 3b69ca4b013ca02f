/** Stand-in for the Oneway SDK: only the members this library calls; each call is logged. Not the real SDK. */
package mobi.oneway.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * One kind of Oneway ad. Ready from the delivered onAdReady until a show; once the show is closed the
 * next ad is prepared and onAdReady comes again. The placement is the kind plus the publish id.
 * Listener calls are posted to the main looper.
 */
class OnewayAd {
    private static final String TAG = "SdkStub";

    private final String name;
    private final String kind;
    /** Null until OnewaySdk is configured with a non-empty publish id. */
    private String placement;
    private OnewayAdListener listener;
    private boolean ready = false;

    OnewayAd(String name, String kind) {
        this.name = name;
        this.kind = kind;
    }

    void init(OnewayAdListener adListener) {
        Log.d(TAG, name + ".init(" + adListener + ")");
        listener = adListener;
        if (placement != null) {
            reportReady();
        }
    }

    boolean isReady() {
        Log.d(TAG, name + ".isReady()");
        return ready;
    }

    void show(Activity activity) {
        Log.d(TAG, name + ".show(" + activity + ")");
        final String shown = placement;
        if (!ready) {
            final OnewaySdkError error;
            final String message;
            if (shown == null) {
                error = OnewaySdkError.NOT_CONFIGURED;
                message = "sdk not configured";
            } else {
                error = OnewaySdkError.NOT_READY;
                message = "no ad ready for " + shown;
            }
            post(() -> {
                if (listener != null) {
                    listener.onSdkError(error, message);
                }
            });
            return;
        }
        ready = false;
        post(() -> {
            if (listener != null) {
                listener.onAdShow(shown);
                listener.onAdClose(shown, OnewayAdCloseType.COMPLETED);
            }
            reportReady();
        });
    }

    /** Called by OnewaySdk.configure; not logged, as the library does not call it. */
    void configured(String publishId) {
        placement = kind + "-" + publishId;
        if (listener != null) {
            reportReady();
        }
    }

    private void reportReady() {
        post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdReady();
            }
        });
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
