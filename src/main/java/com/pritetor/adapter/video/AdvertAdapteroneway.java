/*
 * Connects the Oneway rewarded-video SDK, which is driven through static OWRewardedAd calls, to
 * the host's VideoAdvertAdapter contract. onCreate initialises the shared OnewayAdapter and
 * registers the listener with OWRewardedAd.init. The listener's onAdReady sets a loaded flag, and
 * each show attempt clears it. reloadVideoAdvert only stores the callback that onAdReady reports
 * to. Playback events go to the callback stored by the last show call.
 */
package com.pritetor.adapter.video;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoAdvertCallback;
import com.drateno.advert.video.VideoLoadCallback;
import com.drateno.integration.Logger;
import com.pritetor.oneway.OnewayAdapter;
import com.pritetor.oneway.OnewayConstants;

import mobi.oneway.sdk.OWRewardedAd;
import mobi.oneway.sdk.OWRewardedAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdkError;

public class AdvertAdapteroneway extends VideoAdvertAdapter {
    private VideoAdvertCallback adCallback;
    private VideoLoadCallback reloadCallback;

    /**
     * Only onAdReady sets this true, and every show attempt clears it; videoAdvertIsLoaded returns
     * it unchanged.
     */
    private boolean isLoaded = false;

    @Override
    public void showVideoAdvert(Activity activity, VideoAdvertCallback callback) {
        adCallback = callback;
        // PUBLISH_ID is not set in this class. When it is empty, error code 2 is reported before
        // any readiness check.
        if (TextUtils.isEmpty(OnewayConstants.PUBLISH_ID)) {
            Logger.e("AdvertAdapterOneway, video PUBLISH_ID is null");
            adCallback.onAdError(2, "未获取到PUBLISH_ID", getAdvertCode());
            return;
        }

        // Both the adapter's flag and the SDK's own readiness must agree before the ad is shown;
        // otherwise error code 2 is reported.
        if (isLoaded && OWRewardedAd.isReady()) {
            OWRewardedAd.show(activity);
        } else {
            adCallback.onAdError(2, "未成功预加载", getAdvertCode());
        }
        // Cleared whether or not the ad was shown, so the next show needs a fresh onAdReady.
        isLoaded = false;
    }

    @Override
    public void reloadVideoAdvert(Activity activity, VideoLoadCallback callback) {
        // No load call is made here; the next onAdReady reports code 1 to this callback.
        reloadCallback = callback;
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isLoaded;
    }

    @Override
    public String getAdvertCode() {
        return "Oneway";
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        OnewayAdapter.getInstance().validateAdsAdapter(activity);
    }

    /**
     * Reports display as event 4, and on close a completion event 5 before close event 0. Clicks
     * and SDK errors produce no host event.
     */
    private OWRewardedAdListener rewardedAdListener = new OWRewardedAdListener() {
        @Override
        public void onAdReady() {
            isLoaded = true;
            Logger.d("AdvertAdapterOnyway.onAdReady");
            // The flag is set before the callback fires, so the host sees the ad as loaded inside
            // onResult.
            if (reloadCallback != null) reloadCallback.onResult(1, getAdvertCode());
        }

        @Override
        public void onAdShow(String s) {
            Logger.d("AdvertAdapterOnyway.onAdShow");
            if (adCallback != null) adCallback.onEvent(4, getAdvertCode());
        }

        @Override
        public void onAdClick(String s) {
        }

        @Override
        public void onAdClose(String placementId, OnewayAdCloseType closeType) {
            Logger.d("AdvertAdapterOnyway.onAdFinish : " + placementId);
            if (adCallback != null) {
                // The completion event is sent only for a completed view, before the close event.
                if (closeType == OnewayAdCloseType.COMPLETED) adCallback.onEvent(5, getAdvertCode());
                adCallback.onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onSdkError(OnewaySdkError onewaySdkError, String s) {
            // SDK errors are only logged; neither stored callback is told.
            Logger.i("AdvertAdapterOnyway.onSdkError : " + s);
        }
    };

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        OnewayAdapter.getInstance().init(activity);
        // Registering the listener is what lets onAdReady run, and onAdReady is the only place
        // isLoaded becomes true.
        OWRewardedAd.init(this.rewardedAdListener);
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
}
