/** Stand-in for the Oneway SDK: only the members this library calls; each call is logged. Not the real SDK. */
package mobi.oneway.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Ready from the delivered onAdReady until a show. The placement is "rewarded-" plus the
 * publish id. Listener calls are posted to the main looper.
 */
public class OWRewardedAd {
    private static final String TAG = "SdkStub";

    /** Null until OnewaySdk is configured with a non-empty publish id. */
    private static String placement;
    private static OWRewardedAdListener listener;
    private static boolean ready = false;

    public static void init(OWRewardedAdListener adListener) {
        Log.d(TAG, "OWRewardedAd.init(" + adListener + ")");
        listener = adListener;
        if (placement != null) {
            reportReady();
        }
    }

    public static boolean isReady() {
        Log.d(TAG, "OWRewardedAd.isReady()");
        return ready;
    }

    public static void show(Activity activity) {
        Log.d(TAG, "OWRewardedAd.show(" + activity + ")");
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
        });
    }

    /** Called by OnewaySdk.configure; not logged, as the library does not call it. */
    static void configured(String publishId) {
        placement = "rewarded-" + publishId;
        if (listener != null) {
            reportReady();
        }
    }

    private static void reportReady() {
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
