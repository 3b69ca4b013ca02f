/** Stand-in for the Oneway SDK: only the members this library calls; each call is logged. Not the real SDK. */
package mobi.oneway.sdk;

/** What both kinds of Oneway ad report to their listeners. */
public interface OnewayAdListener {
    void onAdReady();

    void onAdShow(String placementId);

    void onAdClick(String placementId);

    void onAdClose(String placementId, OnewayAdCloseType closeType);

    void onSdkError(OnewaySdkError error, String message);
}
