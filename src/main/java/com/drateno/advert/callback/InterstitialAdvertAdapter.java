/*
 * Interstitial adapters add a reload that answers through InterstitialLoadCallback, a check of
 * whether an interstitial is loaded, and a show that answers through AdvertCallback.
 */
package com.drateno.advert.callback;

import android.app.Activity;

import com.drateno.advert.AdvertAdapter;

public abstract class InterstitialAdvertAdapter extends AdvertAdapter {

    public abstract void reloadInterstitialAdvert(Activity activity, InterstitialLoadCallback callback);

    public abstract boolean interstitialAdvertIsLoaded(Activity activity);

    public abstract void showIntersititalAdvert(Activity activity, AdvertCallback callback);
}
