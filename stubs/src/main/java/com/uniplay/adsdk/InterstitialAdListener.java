/** Stand-in for the Uniplay SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.uniplay.adsdk;

public interface InterstitialAdListener {
    void onInterstitialAdReady();

    void onInterstitialAdShow();

    void onInterstitialAdClick();

    void onInterstitialAdFailed(String reason);

    void onInterstitialAdClose();
}
