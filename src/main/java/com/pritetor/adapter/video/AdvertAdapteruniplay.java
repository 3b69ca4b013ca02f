/*
 * Connects the Uniplay video SDK, used through the VideoAd singleton, to the host's
 * VideoAdvertAdapter contract. onCreate reads the video id from online config into the shared
 * UniplayConfig.VIDEO_ID. When that id is non-empty, onCreate initialises the singleton with the
 * id and the listener. No loaded flag is kept here: videoAdvertIsLoaded and show both ask the
 * singleton. Load results go to the callback from the last reload call through onReload, and
 * playback events go to the callback from the last show call.
 */
package com.pritetor.adapter.video;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.uniplay.adsdk.VideoAd;
import com.uniplay.adsdk.VideoAdListener;
import com.drateno.advert.config.AdOnlineConfig;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoAdvertCallback;
import com.drateno.advert.video.VideoLoadCallback;
import com.drateno.integration.Logger;
import com.pritetor.uniplay.UniplayConfig;

public class AdvertAdapteruniplay extends VideoAdvertAdapter {
    /**
     * Playback callback from the most recent show call; the listener sends it start, completion
     * and close events.
     */
    private VideoAdvertCallback callback;
    /**
     * Load callback from the most recent reload call; the listener sends it 1 when a video is
     * ready and 2 on failure.
     */
    private VideoLoadCallback reloadCallback;

    @Override
    public void showVideoAdvert(Activity activity, VideoAdvertCallback pCallback) {
        Logger.i("Uniplay,   showVideoAdvert...");
        callback = pCallback;
        // An empty id means onCreate skipped SDK setup, so the caller gets error code 2 at once.
        if (TextUtils.isEmpty(UniplayConfig.VIDEO_ID)) {
            pCallback.onAdError(2, "未成功预加载", "Uniplay");
            Logger.e("Uniplay VideoId  null");
            return;
        }


        // Plays only when an earlier load left a video ready; otherwise the caller gets the same
        // error code 2.
        if (VideoAd.getInstance().isVideoReady()) {
            VideoAd.getInstance().playVideoAd();
        } else {
            pCallback.onAdError(2, "未成功预加载", "Uniplay");
        }
    }

    @Override
    public void reloadVideoAdvert(Activity activity, VideoLoadCallback pCallback) {
        reloadCallback = pCallback;
        Logger.i("Uniplay,   reloadVideoAdvert...");
        if (TextUtils.isEmpty(UniplayConfig.VIDEO_ID)) {
            Logger.e("Uniplay VideoId  null");
            return;
        }
        // The result comes back later through onVideoAdReady with code 1 or onVideoAdFailed with
        // code 2.
        VideoAd.getInstance().loadVideoAd();
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Reads readiness from the SDK, so it matches the check that show makes.
        return VideoAd.getInstance().isVideoReady();
    }


    @Override
    public String getAdvertCode() {
        return "Uniplay";
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Writes the static field that show and reload also test, so their empty-id checks depend
        // on this having run.
        UniplayConfig.VIDEO_ID = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd, "Uniplay", "ad_uniplay_video_id");
        if (TextUtils.isEmpty(UniplayConfig.VIDEO_ID)) {
            Logger.e("Uniplay VideoId  null");
            return;
        }
        // The listener is passed at init, so every later load and playback event goes through it.
        VideoAd.getInstance().init(activity, UniplayConfig.VIDEO_ID, videoAdListener);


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
     * Translates SDK events for the host. Load results use onReload rather than onResult, and each
     * handler checks its callback for null first.
     */
    private VideoAdListener videoAdListener = new VideoAdListener() {
        @Override
        public void onVideoAdReady() {
            Logger.d("Uniplay  onVideoAdReady");
            if (reloadCallback != null) {
                reloadCallback.onReload(1, getAdvertCode());
            }
        }

        @Override
        public void onVideoAdStart() {
            if (callback != null) {
                // Event 4 marks the start of playback, matching the display code the other video
                // adapters use.
                callback.onEvent(4, getAdvertCode());
            }

        }

        @Override
        public void onVideoAdProgress(int i, int i1) {

        }

        @Override
        public void onVideoAdFailed(String s) {
            Logger.i("Uniplay,   onVideoAdFailed. : " + s);
            if (reloadCallback != null) {
                reloadCallback.onReload(2, getAdvertCode());
            }
        }

        @Override
        public void onVideoAdComplete() {
            if (callback != null) {
                // Event 5 marks a completed view, and the close handler below sends event 0.
                callback.onEvent(5, getAdvertCode());
            }

        }

        @Override
        public void onVideoAdClose() {
            if (callback != null) {
                callback.onEvent(0, getAdvertCode());
            }

        }
    };
}
