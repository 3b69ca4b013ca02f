/*
 * Connects the Oneway interstitial SDK to the interstitial adapter contract. onCreate initialises
 * the shared Oneway adapter and registers one listener with the SDK. The listener records
 * readiness in isLoaded and forwards ready, display, click and close events to whichever callbacks
 * were stored last. Reload only stores the load callback, and show plays the ad only when both the
 * local flag and the SDK report ready.
 */
package com.pritetor.adapter.interstitial;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drateno.advert.callback.AdvertCallback;
import com.drateno.advert.callback.InterstitialAdvertAdapter;
import com.drateno.advert.callback.InterstitialLoadCallback;
import com.pritetor.oneway.OnewayAdapter;

import mobi.oneway.sdk.OWInterstitialAd;
import mobi.oneway.sdk.OWInterstitialAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdkError;

public class AdvertAdapteroneway extends InterstitialAdvertAdapter {

    private InterstitialLoadCallback callback;
    private AdvertCallback intersititalCallback;
    /**
     * Set by onAdReady and cleared after every show attempt.
     */
    private boolean isLoaded;

    @Override
    public String getAdvertCode() {
        return "Oneway";
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        OnewayAdapter.getInstance().validateAdsAdapter(activity);
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    /**
     * Created with the instance and handed to the SDK in onCreate; it reads the callback fields at
     * event time, so later reassignments take effect.
     */
    private OWInterstitialAdListener interstitialAdListener =new OWInterstitialAdListener() {
        @Override
        public void onAdReady() {
            isLoaded = true;
            // Reports 1 only when a load callback is already stored; a ready event that comes
            // before the first reload sets the flag but reaches no caller.
            if (callback != null )
                callback.onResult(1,getAdvertCode());
        }

        @Override
        public void onAdShow(String adUnit) {
            if (intersititalCallback != null )
                intersititalCallback.onEvent(AdvertCallback.ADVERT_EVENT_DISPLAY,getAdvertCode());
        }

        @Override
        public void onAdClick(String id) {
            if (intersititalCallback != null )
                intersititalCallback.onEvent(AdvertCallback.ADVERT_EVENT_CLICK,getAdvertCode());
        }

        @Override
        public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
            if (intersititalCallback != null )
                intersititalCallback.onEvent(AdvertCallback.ADVERT_EVENT_CLOSE,getAdvertCode());
        }

        @Override
        public void onSdkError(OnewaySdkError onewaySdkError, String s) {
        }
    };

    @Override
    public void onCreate(Activity activity) {
        OnewayAdapter.getInstance().init(activity);

        // The listener is registered after the shared adapter init; the SDK is reached only
        // through static calls.
        OWInterstitialAd.init(interstitialAdListener);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {

    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, InterstitialLoadCallback pCallback) {
        // No load is requested here; the stored callback is answered by the next onAdReady.
        callback = pCallback;
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return isLoaded;
    }

    @Override
    public void showIntersititalAdvert(Activity activity, AdvertCallback pCallback) {
        intersititalCallback = pCallback;

        // Both the local flag and the SDK's own check must pass, so an ad reported ready earlier
        // but no longer playable is refused.
        if (isLoaded&&OWInterstitialAd.isReady()){
            OWInterstitialAd.show(activity);
        } else {
            intersititalCallback.onAdError(AdvertCallback.ADVERT_ERROR_LOADED_FAILED,"未成功预加载",getAdvertCode());
        }
        // Reset even after a successful show, so the next show needs a fresh onAdReady.
        isLoaded = false;
    }
}
