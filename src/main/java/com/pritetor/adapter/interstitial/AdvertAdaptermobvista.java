/*
 * Adapts a Mobvista reward-video handler to the interstitial adapter contract. onCreate reads two
 * ids from online config into MobvistaConfig, builds a handler for the unit id and attaches one
 * listener. That listener turns load results into calls on the load callback, and show, click,
 * close and show-failure events into calls on the display callback. reloadInterstitialAdvert
 * stores the load callback before asking the handler to load, and showIntersititalAdvert stores
 * the display callback before showing, so each callback is in place before the listener can report
 * to it. The isLoded flag is set by a successful load and cleared by every show attempt.
 */
package com.pritetor.adapter.interstitial;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.RewardVideoListener;
import com.drateno.advert.callback.AdvertCallback;
import com.drateno.advert.callback.InterstitialAdvertAdapter;
import com.drateno.advert.callback.InterstitialLoadCallback;
import com.drateno.advert.config.AdOnlineConfig;
import com.drateno.integration.Logger;
import com.pritetor.mobvista.MobvistaAdapter;
import com.pritetor.mobvista.MobvistaConfig;

public class AdvertAdaptermobvista extends InterstitialAdvertAdapter {
    /**
     * Null until onCreate finds at least one non-empty id; reload and show both check it before
     * use.
     */
    private MVRewardVideoHandler mMvRewardVideoHandler;
    /**
     * Load callback from the latest reload call; the listener reports 1 to it for a loaded ad and
     * 0 for a failed load.
     */
    private InterstitialLoadCallback callback;
    /**
     * Display callback from the latest show call; it receives the display, click and close events
     * and show errors.
     */
    private AdvertCallback intersititalCallback;
    /**
     * Set true by onVideoLoadSuccess and reset to false after each show attempt, whether or not
     * the ad played.
     */
    private boolean isLoded = false;

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Runs on every onCreate call, before the config read and before the handler is built.
        MobvistaAdapter.getInstance().init(activity);

        //初始化插屏配置参数
        MobvistaConfig.InterstitialUnitId = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_InterstitialAd, "Mobvista", "ad_mobvista_interstitialUnitId");
        MobvistaConfig.InterstitialId = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_InterstitialAd, "Mobvista", "ad_mobvista_interstitialId");

        // Setup stops only when both ids are empty; with just one set the handler is still built,
        // for example from an empty unit id and a non-empty show id.
        if ((TextUtils.isEmpty(MobvistaConfig.InterstitialUnitId)) &&
                (TextUtils.isEmpty(MobvistaConfig.InterstitialId))) {
            Logger.e("Mobvista  RewardUnitId未获取到");
            return;
        }

        // The handler is bound to the unit id, while show later passes the separate
        // InterstitialId.
        mMvRewardVideoHandler = new MVRewardVideoHandler(activity, MobvistaConfig.InterstitialUnitId);
        mMvRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(String unitId) {
                Logger.d("Mobvista  onVideoLoadSuccess");
                // The flag is set before the callback runs, so a readiness check made from inside
                // onResult already sees true.
                isLoded = true;
                if (callback != null) {
                    callback.onResult(1, getAdvertCode());
                }
            }

            @Override
            public void onVideoLoadFail(String error) {
                Logger.d("Mobvista  onVideoLoadFail ： " + error);
                if (callback != null) {
                    callback.onResult(0, getAdvertCode());
                }
            }

            @Override
            public void onShowFail(String error) {
                Logger.d("Mobvista  onShowFail=" + error);
                if (intersititalCallback != null) {
                    intersititalCallback.onAdError(AdvertCallback.ADVERT_ERROR_COMMON, error, getAdvertCode());
                }
            }

            @Override
            public void onAdShow() {
                Logger.d("Mobvista  onAdShow");
                if (intersititalCallback != null) {
                    intersititalCallback.onEvent(AdvertCallback.ADVERT_EVENT_DISPLAY, getAdvertCode());
                }
            }

            @Override
            public void onAdClose(boolean isCompleteView, String RewardName, float RewardAmout) {
                // Reward name, amount and completion are only logged; the close event sent below
                // carries none of them.
                Logger.d("Mobvista  reward info :" + "RewardName:  " + RewardName + "  RewardAmout: " + RewardAmout + "  isCompleteView:   " + isCompleteView);

                if (intersititalCallback != null) {
                    intersititalCallback.onEvent(AdvertCallback.ADVERT_EVENT_CLOSE, getAdvertCode());
                }
            }

            @Override
            public void onVideoAdClicked(String unitId) {
                Logger.d("Mobvista  onVideoAdClicked");
                if (intersititalCallback != null) {
                    intersititalCallback.onEvent(AdvertCallback.ADVERT_EVENT_CLICK, getAdvertCode());
                }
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
    public void onNewIntent(Activity activity, Intent data) {

    }

    @Override
    public void validateAdsAdapter(Activity activity) {
        MobvistaAdapter.getInstance().validateAdsAdapter(activity);
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, InterstitialLoadCallback pCallback) {
        Logger.d("Mobvista reloadInterstitialAdvert");
        callback = pCallback;
        if (mMvRewardVideoHandler != null) {
            // When onCreate built no handler, only the callback is stored and no load starts.
            mMvRewardVideoHandler.load();
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return isLoded;
    }

    @Override
    public void showIntersititalAdvert(Activity activity, AdvertCallback pCallback) {
        intersititalCallback = pCallback;
        Logger.d("Mobvista showIntersititalAdvert");
        // Requires a handler and the handler's own readiness; the isLoded flag is not consulted
        // here.
        if (mMvRewardVideoHandler != null && mMvRewardVideoHandler.isReady()) {
            mMvRewardVideoHandler.show(MobvistaConfig.InterstitialId);
        } else {
            // Uses the argument, which is the same reference the field was given just above.
            pCallback.onAdError(AdvertCallback.ADVERT_ERROR_LOADED_FAILED, "未成功预加载", getAdvertCode());
        }
        // Cleared after the show attempt, so interstitialAdvertIsLoaded returns false until the
        // next load success.
        isLoded = false;
    }


    /**
     * 广告渠道的唯一代码标记
     */
    @Override
    public String getAdvertCode() {
        // The same code is passed with every callback result so the caller can tell which network
        // answered.
        return "Mobvista";
    }
}
