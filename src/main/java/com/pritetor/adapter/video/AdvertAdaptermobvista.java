/*
 * Connects the Mobvista reward-video SDK to the host's VideoAdvertAdapter contract. onCreate
 * initialises the shared MobvistaAdapter, reads the reward unit id and reward id from online
 * config into MobvistaConfig, and builds an MVRewardVideoHandler with a listener.
 * reloadVideoAdvert and showVideoAdvert then act on that handler. The load-success event sets a
 * boolean, each show attempt clears it, and videoAdvertIsLoaded reports it. The listener sends
 * load results to the callback from the last reload call and playback events to the callback from
 * the last show call.
 */
package com.pritetor.adapter.video;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.RewardVideoListener;
import com.drateno.advert.config.AdOnlineConfig;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoAdvertCallback;
import com.drateno.advert.video.VideoLoadCallback;
import com.drateno.integration.Logger;
import com.pritetor.mobvista.MobvistaAdapter;
import com.pritetor.mobvista.MobvistaConfig;

public class AdvertAdaptermobvista extends VideoAdvertAdapter {

    /**
     * Playback callback from the most recent show call; it receives display, click, reward and
     * close events and show failures.
     */
    private VideoAdvertCallback videoCallback;
    /**
     * Load callback from the most recent reload call; it receives code 1 on success and 2 on
     * failure.
     */
    private VideoLoadCallback reloadCallback;
    /**
     * Stays null when onCreate has not run or found an empty id, so reload and show check it
     * before use.
     */
    private MVRewardVideoHandler mMvRewardVideoHandler;
    private String mRewardUnitId = "YOUR_REWARD_UNIT_ID";
    private String mRewardId = "YOUR_REWARD_ID";
    private String appId = "YOUR_APP_ID";
    private String appKey = "YOUR_APP_KEY";
    /**
     * Only onVideoLoadSuccess sets this true, and every show attempt resets it. It is the value
     * videoAdvertIsLoaded returns.
     */
    private boolean isloded = false;

    @Override
    public void showVideoAdvert(Activity activity, VideoAdvertCallback pCallback) {
        videoCallback = pCallback;
        Logger.d("Mobvista  showVideoAdvert");
        // Readiness is checked on the handler itself, not on the flag. With no handler or no ready
        // video, the caller gets error code 0 at once.
        if (mMvRewardVideoHandler != null && mMvRewardVideoHandler.isReady())
            mMvRewardVideoHandler.show(MobvistaConfig.RewardId);
        else pCallback.onAdError(0, "未成功预加载", getAdvertCode());
        // Cleared whether or not the video was shown, so the host sees nothing loaded until the
        // next load succeeds.
        isloded = false;
    }

    @Override
    public void reloadVideoAdvert(Activity activity, VideoLoadCallback pCallback) {
        reloadCallback = pCallback;
        Logger.d("Mobvista   reloadVideoAdvert");
        // The result arrives later: the listener reports code 1 on success or 2 on failure to the
        // callback saved above.
        if (null != mMvRewardVideoHandler) mMvRewardVideoHandler.load();
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Returns the flag rather than asking the handler, so it changes only on load success and
        // show attempts.
        return isloded;
    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        MobvistaAdapter.getInstance().validateAdsAdapter(activity);
    }

    @Override
    public String getAdvertCode() {
        return "Mobvista";
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
        // Runs before the config reads, so the shared SDK setup happens even when the ids turn out
        // to be empty.
        MobvistaAdapter.getInstance().init(activity);
        MobvistaConfig.RewardUnitId = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd, "Mobvista", "ad_mobvista_rewardUnitId");
        MobvistaConfig.RewardId = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd, "Mobvista", "ad_mobvista_rewardId");
        // Setup stops when either id is empty: the handler loads with the unit id and shows with
        // the reward id.
        if (TextUtils.isEmpty(MobvistaConfig.RewardUnitId) || TextUtils.isEmpty(MobvistaConfig.RewardId)) {
            Logger.e("Mobvista  RewardUnitId未获取到");
            return;
        }
        // The handler is bound to the unit id here, while show later passes the reward id.
        mMvRewardVideoHandler = new MVRewardVideoHandler(activity, MobvistaConfig.RewardUnitId);
        mMvRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(String s) {
                Logger.d("Mobvista  onVideoLoadSuccess");
                // Set before the callback fires, so a host that checks videoAdvertIsLoaded inside
                // onResult already sees true.
                isloded = true;
                if (null != reloadCallback) reloadCallback.onResult(1, getAdvertCode());
            }

            @Override
            public void onVideoLoadFail(String s) {
                Logger.d("Mobvista  onVideoLoadFail");
                if (null != reloadCallback) reloadCallback.onResult(2, getAdvertCode());
            }

            @Override
            public void onShowFail(String s) {
                Logger.d("Mobvista  onShowFail=" + s);
                // A show failure goes to the playback callback as error code 0, with the SDK's
                // message as the text.
                if (null != videoCallback) videoCallback.onAdError(0, s, getAdvertCode());
            }

            @Override
            public void onAdShow() {
                Logger.d("Mobvista  onAdShow");
                // Event 4 marks display and event 2 marks a click; close is event 0.
                if (null != videoCallback) videoCallback.onEvent(4, getAdvertCode());
            }

            @Override
            public void onAdClose(boolean isCompleteView, String RewardName, float RewardAmout) {

                Logger.d("Mobvista  reward info :RewardName:  " + RewardName + "  RewardAmout: " + RewardAmout + "  isCompleteView:   " + isCompleteView);
                // A fully watched video sends event 5 and then close event 0. A video closed early
                // sends only event 0.
                if (isCompleteView && null != videoCallback)
                    videoCallback.onEvent(5, getAdvertCode());
                if (null != videoCallback) videoCallback.onEvent(0, getAdvertCode());
            }

            @Override
            public void onVideoAdClicked(String s) {
                Logger.d("Mobvista  onVideoAdClicked");
                if (null != videoCallback) videoCallback.onEvent(2, getAdvertCode());
            }
        });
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
