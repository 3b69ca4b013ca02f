/*
 * Carries an interstitial load outcome, together with the code of the network that reported it.
 */
package com.drateno.advert.callback;

/**
 * Load result of an interstitial: 1 loaded, another code when not.
 */
public interface InterstitialLoadCallback {

    void onResult(int result, String advertCode);
}
