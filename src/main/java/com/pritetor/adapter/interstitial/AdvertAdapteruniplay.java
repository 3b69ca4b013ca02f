/*
 * Connects the Uniplay interstitial SDK to the host's InterstitialAdvertAdapter contract. onCreate
 * reads the interstitial id from online config into the shared UniplayConfig.INTERSTITIAL_ID. When
 * that id is non-empty, onCreate builds the InterstitialAd and attaches the listener, and
 * reloadInterstitialAdvert and showIntersititalAdvert then work on that ad object. The listener
 * sends load outcomes to the callback saved by the last reload call, and display, click and close
 * events to the callback saved by the last show call. onCreate must run first: until it has built
 * the ad, show reports an error and reload does not start a load.
 */
package com.pritetor.adapter.interstitial;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.uniplay.adsdk.InterstitialAd;
import com.uniplay.adsdk.InterstitialAdListener;
import com.drateno.advert.callback.AdvertCallback;
import com.drateno.advert.callback.InterstitialAdvertAdapter;
import com.drateno.advert.callback.InterstitialLoadCallback;
import com.drateno.advert.config.AdOnlineConfig;
import com.drateno.integration.Logger;
import com.pritetor.uniplay.UniplayConfig;
import com.pritetor.uniplay.UniplayManifestValidator;

public class AdvertAdapteruniplay extends InterstitialAdvertAdapter {

    /**
     * Load callback from the most recent reloadInterstitialAdvert call; each call replaces it, and
     * the listener's ready and failed handlers read it.
     */
    private InterstitialLoadCallback callback;
    /**
     * Stays null when onCreate has not run or found no id, so every use checks for null first.
     */
    private InterstitialAd interstitialAd;
    /**
     * Event callback from the most recent show call; the listener's show, click and close handlers
     * read it.
     */
    private AdvertCallback interstitialCallback;

    @Override
    public void showIntersititalAdvert(Activity activity, AdvertCallback pCallback) {
        // Stored before the id check so that later display, click and close events reach this
        // caller.
        interstitialCallback = pCallback;
        Logger.i("drateno advert uniplay,  call showIntersititalAdvert...");
        // An empty id means onCreate never built the ad, so the caller gets an immediate
        // load-failed error instead of waiting for an event that cannot come.
        if (TextUtils.isEmpty(UniplayConfig.INTERSTITIAL_ID)) {
            pCallback.onAdError(AdvertCallback.ADVERT_ERROR_LOADED_FAILED, "Uniplay INTERSTITIAL_ID  null", "Uniplay");
            Logger.e("Uniplay INTERSTITIAL_ID  null");
            return;
        }
        // Show never starts a load itself. It displays only when an earlier reload has left the
        // SDK ready, and otherwise it reports a load-failed error at once.
        if (interstitialAd != null && interstitialAd.isInterstitialAdReady()) {
            interstitialAd.showInterstitialAd(activity);
        } else {
            pCallback.onAdError(AdvertCallback.ADVERT_ERROR_LOADED_FAILED, "未成功预加载", "Uniplay");
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, InterstitialLoadCallback pCallback) {
        // Saved first so the listener's ready and failed events report back to this caller.
        callback = pCallback;
        if (TextUtils.isEmpty(UniplayConfig.INTERSTITIAL_ID)) {
            Logger.e("Uniplay INTERSTITIAL_ID  null");
            return;
        }
        // The outcome arrives later, through onInterstitialAdReady with code 1 or
        // onInterstitialAdFailed with code 2.
        if (interstitialAd != null) interstitialAd.loadInterstitialAd();
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Uses the same readiness test as show, so true here means the next show call will display
        // rather than report an error.
        return interstitialAd != null && interstitialAd.isInterstitialAdReady();
    }

    @Override
    public String getAdvertCode() {
        // Passed as the source name in load results, so the host can tell which network answered.
        return "Uniplay";
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        // Manifest checks are handed to the shared Uniplay validator singleton.
        UniplayManifestValidator.getInstance().validateAdsAdapter(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        // Writes the static field that show and reload also test, so their empty-id checks depend
        // on this having run.
        UniplayConfig.INTERSTITIAL_ID = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_InterstitialAd
                , "Uniplay", "ad_uniplay_interstitial_id");
        if (TextUtils.isEmpty(UniplayConfig.INTERSTITIAL_ID)) {
            Logger.e("Uniplay INTERSTITIAL_ID  null");
            return;
        }
        // The listener is attached right after construction, so events from any later load reach
        // the stored callbacks.
        interstitialAd = new InterstitialAd(activity, UniplayConfig.INTERSTITIAL_ID);
        interstitialAd.setInterstitialAdListener(adListener);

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
    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * Translates SDK events for the host. Each handler checks its callback for null, because an
     * event can arrive before the matching method has stored one.
     */
    private InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialAdReady() {
            // Code 1 marks a successful load and pairs with code 2 in the failure handler below.
            if (callback != null) callback.onResult(1, getAdvertCode());
        }

        @Override
        public void onInterstitialAdShow() {
            if (interstitialCallback != null)
                interstitialCallback.onEvent(AdvertCallback.ADVERT_EVENT_DISPLAY, "Uniplay");
        }

        @Override
        public void onInterstitialAdClick() {
            if (interstitialCallback != null)
                interstitialCallback.onEvent(AdvertCallback.ADVERT_EVENT_CLICK, "Uniplay");
        }

        // A failed load is reported to the load callback with code 2.
        @Override
        public void onInterstitialAdFailed(String s) {
            Logger.i("uniplay,  onInterstitialAdFailed ： " + s);
            if (callback != null) callback.onResult(2, getAdvertCode());
        }

        @Override
        public void onInterstitialAdClose() {
            Logger.i("uniplay,  onInterstitialAdClose  ");
            // Close is the last event of a display cycle reported to the show callback, after
            // display and any click.
            if (interstitialCallback != null)
                interstitialCallback.onEvent(AdvertCallback.ADVERT_EVENT_CLOSE, "Uniplay");
        }
    };
}
