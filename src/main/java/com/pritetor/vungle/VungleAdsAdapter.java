/*
 * Wraps the shared VunglePub SDK for both rewarded video and interstitial ads through one
 * singleton. init reads the app id and two placement ids from online config, collects the distinct
 * non-empty placements and starts the SDK on the UI thread; on success it installs a single event
 * listener. Load and play calls store the matching callback and pass a placement id to the SDK.
 * The listener routes each SDK event to the video or the interstitial callback by comparing the
 * event's placement with the two configured ids. Availability updates also fill
 * availablePlacementIds, which AdvertIsLoaded checks before asking the SDK, and the lifecycle
 * methods forward pause, resume and destroy to the SDK, each guarded by a flag.
 */
package com.pritetor.vungle;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;
import com.drateno.advert.callback.AdvertCallback;
import com.drateno.advert.callback.InterstitialLoadCallback;
import com.drateno.advert.config.AdOnlineConfig;
import com.drateno.advert.video.VideoAdvertCallback;
import com.drateno.advert.video.VideoLoadCallback;
import com.drateno.integration.IntegrationValidator;
import com.drateno.integration.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VungleAdsAdapter {
    private static VungleAdsAdapter self;

    /**
     * Creates the instance on first use, with no locking.
     */
    public static VungleAdsAdapter getInstance() {
        if (self == null) {
            self = new VungleAdsAdapter();
        }
        return self;
    }

    private VungleAdsAdapter() {
    }

    /**
     * Holds the last activity passed to init, even on repeat calls; the listener posts its close
     * handling onto this activity's UI thread.
     */
    private Activity activity = null;

    /**
     * Each callback field holds the one from the latest play or reload call of its type, so a new
     * call replaces the earlier one.
     */
    private VideoAdvertCallback videoCallback;

    private VideoLoadCallback videoLoadCallback;

    private AdvertCallback interstitialCallback;

    private InterstitialLoadCallback interstitialLoadCallback;

    /**
     * 激励视频和插屏的 placement id
     */
    private ArrayList<String> placementIds = new ArrayList<String>();

    /**
     * Static and fetched when the class loads, so every method can reach it, but only init starts
     * it.
     */
    private static VunglePub vunglePub = VunglePub.getInstance();

    /**
     * The placements whose latest availability update said available. It is null until the first
     * update arrives.
     */
    private ArrayList<String> availablePlacementIds;

    //初始化
    public boolean isInit = false;

    /**
     * The newest activity is kept even when init has already run. isInit is set before the config
     * read, so a call that stops on an empty app id or on no placements is not retried.
     */
    public void init(final Activity activity) {
        this.activity = activity;
        if (isInit) {
            Logger.d("Vungle has Init");
            return;
        }
        isInit = true;

        VungleConfig.APP_ID =
                AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd, "Vungle", "ad_vungle_app_id");

        // The app id falls back to the interstitial config when the video config has none.
        if (TextUtils.isEmpty(VungleConfig.APP_ID)) {
            VungleConfig.APP_ID
                    = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_InterstitialAd, "Vungle", "ad_vungle_app_id");
        }

        VungleConfig.PLACEMENTID =
                AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd, "Vungle", "ad_vungle_video_placementid");

        VungleConfig.INTERSTITIAL_PLACEMENTID =
                AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_InterstitialAd, "Vungle", "ad_vungle_inter_placementid");

        if (TextUtils.isEmpty(VungleConfig.APP_ID)) {
            Logger.i("Vungle  appid  is null");
            return;
        }

        if (!TextUtils.isEmpty(VungleConfig.PLACEMENTID)) {
            placementIds.add(VungleConfig.PLACEMENTID);
        }

        // The interstitial placement is added only when it differs from the video one, so equal
        // ids reach the SDK once; video "A" with interstitial "A" gives the array ["A"].
        if (!TextUtils.isEmpty(VungleConfig.INTERSTITIAL_PLACEMENTID) && !VungleConfig.PLACEMENTID.equals(VungleConfig.INTERSTITIAL_PLACEMENTID)) {
            placementIds.add(VungleConfig.INTERSTITIAL_PLACEMENTID);
        }

        final String[] placementIdArray = placementIds.toArray(new String[placementIds.size()]);

        if (placementIdArray == null || placementIdArray.length == 0) {
            Logger.i("Vungle placementid  is null");
            return;
        }

        // SDK init is posted to the UI thread, and the listener is installed only once init
        // succeeds, so events before that reach no callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vunglePub.init(activity, VungleConfig.APP_ID, placementIdArray, new VungleInitListener() {

                    @Override
                    public void onSuccess() {
                        // Initialization has succeeded and the
                        // SDK is ready to load an ad.
                        Logger.d("Vungle init success");


                        // Replaces any listeners already on the SDK with this one.
                        vunglePub.clearAndSetEventListeners(eventListener);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Initialization has failed and
                        // the SDK in not ready to load ads.
                        Logger.d("Vugle init onFailure");
                    }
                });
            }
        });
    }

    /**
     * A final field, so the same listener instance serves every init and every
     * clearAndSetEventListeners call.
     */
    private final VungleAdEventListener eventListener = new VungleAdEventListener() {

        @Override
        public void onAdEnd(@NonNull final String placementId, final boolean wasSuccessfulView, final boolean wasCallToActionClicked) {
            Logger.d("Vungle,  onAdEnd  wasSuccessfulView : " + wasSuccessfulView + "   wasCallToActionClicked : " + wasCallToActionClicked);

            // Click events go out at once on the SDK's callback thread, before the close events
            // posted below.
            if (wasCallToActionClicked) {
                if (placementId.equals(VungleConfig.PLACEMENTID) && videoCallback != null) {
                    videoCallback.onEvent(2,"Vungle");
                }

                if (placementId.equals(VungleConfig.INTERSTITIAL_PLACEMENTID) && interstitialCallback != null) {
                    interstitialCallback.onEvent(AdvertCallback.ADVERT_EVENT_CLICK,"Vungle");
                }

            }
            // Close handling runs on the stored activity's UI thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (placementId.equals(VungleConfig.PLACEMENTID)) {
                        // For the video placement, event 5 goes out only after a successful view
                        // and event 0 always follows; a skipped view sends just 0, a full one
                        // sends 5 then 0.
                        if (wasSuccessfulView){
                            Logger.d("Vungle,  onAdEnd  关闭");
                            if (videoCallback != null) {
                                videoCallback.onEvent(5,"Vungle");
                            }
                        }

                        if (videoCallback != null) {
                            videoCallback.onEvent(0,"Vungle");
                        }
                    }

                    // The two checks are independent, so if the video and interstitial ids are
                    // equal, both callbacks hear the same end.
                    if (placementId.equals(VungleConfig.INTERSTITIAL_PLACEMENTID) && interstitialCallback != null) {
                        interstitialCallback.onEvent(AdvertCallback.ADVERT_EVENT_CLOSE,"Vungle");
                    }


                }
            });

        }

        @Override
        public void onAdStart(@NonNull final String placementId) {
            Logger.d("Vungle,  onAdStart ");

            // Start maps to event 4 on the video callback and to the display event on the
            // interstitial callback.
            if (placementId.equals(VungleConfig.PLACEMENTID) && videoCallback != null) {
                videoCallback.onEvent(4,"Vungle");
            }

            if (placementId.equals(VungleConfig.INTERSTITIAL_PLACEMENTID) && interstitialCallback != null) {
                interstitialCallback.onEvent(AdvertCallback.ADVERT_EVENT_DISPLAY,"Vungle");
            }
        }

        @Override
        public void onUnableToPlayAd(@NonNull String placementReferenceId, String reason) {
            Logger.d("Vungle,  onUnableToPlayAd: " + placementReferenceId + " ,reason: " + reason);
        }

        @Override
        public void onAdAvailabilityUpdate(@NonNull String placementId, boolean isAdAvailable) {
            Logger.d("Vungle,  onAdAvailabilityUpdate: " + placementId + " isAdAvailable: " + isAdAvailable);
            // The list is created on the first update, which separates "no update yet" (null) from
            // "none available" (empty).
            if (availablePlacementIds == null) {
                availablePlacementIds = new ArrayList<String>();
            }

            if (placementIds == null && placementIds.size() ==0){
                Logger.d("Vungle,  onAdAvailabilityUpdate  placementidsList null");
                return;
            }
            Logger.d("Vungle,  onAdAvailabilityUpdate  placementidsList : " + placementIds.toString());

            // Only ids handed to init are matched. Load results go to the load callback of the
            // placement's ad type: 1 when available, 2 when not.
            for (String current:placementIds){
                // Updates for placements not passed to init are logged and otherwise ignored.
                if (placementId.equals(current)){
                    if (isAdAvailable) {
                        Logger.d("Vungle,  onAdAvailabilityUpdate: " + placementId);
                        // The contains check keeps each id in the list at most once, so one
                        // removal below clears it.
                        if (!availablePlacementIds.contains(placementId)) availablePlacementIds.add(placementId);
                        if (placementId.equals(VungleConfig.PLACEMENTID) && videoLoadCallback != null) {
                            videoLoadCallback.onResult(1,"Vungle");
                        }
                        if (placementId.equals(VungleConfig.INTERSTITIAL_PLACEMENTID) && interstitialLoadCallback != null) {
                            interstitialLoadCallback.onResult(1,"Vungle");
                        }
                    } else {
                        // A single unavailable update drops the id, and once the list is empty
                        // AdvertIsLoaded returns false for every placement.
                        availablePlacementIds.remove(placementId);
                        if (placementId.equals(VungleConfig.PLACEMENTID) && videoLoadCallback != null) {
                            videoLoadCallback.onResult(2,"Vungle");
                        }
                        if (placementId.equals(VungleConfig.INTERSTITIAL_PLACEMENTID) && interstitialLoadCallback != null) {
                            interstitialLoadCallback.onResult(2,"Vungle");
                        }
                    }
                }
            }
        }


    };

    /**
     * Set on the first call, so the manifest check runs once per process.
     */
    public boolean validateAdsAdapter = false;

    public void validateAdsAdapter(Activity activity) {
        if (validateAdsAdapter) {
            return;
        }
        validateAdsAdapter = true;

        // 校验 activity
        List<String> classNames = Arrays.asList(
                "com.vungle.publisher.VideoFullScreenAdActivity","com.vungle.publisher.MraidFullScreenAdActivity","com.vungle.publisher.FlexViewAdActivity"
        );
        // Only activities are checked for this network; no services or receivers are listed.
        IntegrationValidator.validateActivities(activity, classNames);
    }

    public boolean isOnResume = false;

    /**
     * Forwards only the first resume after a pause. The flag is set first, so later resumes skip
     * the SDK even when the first call returned early for a missing app id.
     */
    public void onResume(Activity activity) {
        if (isOnResume) {
            return;
        }
        isOnResume = true;
        // Clearing the pause flag lets the next onPause through.
        isOnPause = false;

        if (TextUtils.isEmpty(VungleConfig.APP_ID)) {
            Logger.i("Vungle  appid  is null");
            return;
        }

        vunglePub.onResume();
    }

    public boolean isOnPause = false;

    /**
     * Forwards only the first pause after a resume, in the same way as onResume.
     */
    public void onPause(Activity activity) {
        if (isOnPause) {
            return;
        }
        isOnPause = true;
        isOnResume = false;
        if (TextUtils.isEmpty(VungleConfig.APP_ID)) {
            return;
        }
        vunglePub.onPause();
    }

    public boolean isOnDestroy = false;

    public void onDestroy(Activity activity) {
        if (isOnDestroy) {
            return;
        }
        // Destroy is forwarded once per process; the flag is never reset, so a later activity's
        // destroy does nothing.
        isOnDestroy = true;

        if (TextUtils.isEmpty(VungleConfig.APP_ID)) {
            return;
        }
        // Only the listeners are cleared; isInit stays true, so a later init call does not install
        // them again.
        vunglePub.clearEventListeners();
    }

    /**
     * 返回广告是否加载成功
     */
    public boolean AdvertIsLoaded(Activity activity, String placementId) {
        // Returns false until an availability update has marked a placement available, even if the
        // SDK could play.
        if (availablePlacementIds == null || availablePlacementIds.size() == 0) {
            Logger.i("Vungle,  暂无可用广告");
            return false;
        }

        // After the shared list check, readiness is judged per placement by asking the SDK about
        // the given id only.
        if (vunglePub != null && vunglePub.isInitialized()) {
            return vunglePub.isAdPlayable(placementId);
        }
        return false;
    }

    //////////////////////////////////////Video///////////////////////////////////////////////////////

    /**
     * 重新加载一个广告
     */
    public void reloadVideoAdvert(String placementId, VideoLoadCallback pCallback) {
        videoLoadCallback = pCallback;

        Logger.e("Vungle init : " + vunglePub.isInitialized());

        // Before the SDK has initialised, only the callback is stored and no load is sent; a later
        // availability update is what answers it.
        if (vunglePub != null && vunglePub.isInitialized()) {
            vunglePub.loadAd(placementId);
        }
    }

    /**
     * 播放一个视频广告
     */
    public void playVideoAdvert(String placementId, final VideoAdvertCallback pCallback) {
        // The callback is stored before playAd so this play's start and end events reach it; no
        // readiness check happens here.
        videoCallback = pCallback;

        // 设置播放参数(可选，可以设置为null)
        vunglePub.playAd(placementId, null);
    }

    //////////////////////////////////////Intersitital///////////////////////////////////////////////////////

    /**
     * 重新加载一个插屏广告
     */
    public void reloadIntersititalAdvert(String placementId, InterstitialLoadCallback pCallback) {
        // As with video, the callback is stored even when the SDK is not yet initialised and no
        // load is sent.
        interstitialLoadCallback = pCallback;

        if (vunglePub != null && vunglePub.isInitialized()) {
            vunglePub.loadAd(placementId);
        }
    }


    /**
     * 播放一个插屏广告
     */
    public void playIntersititalAdvert(String placementId, final AdvertCallback pCallback) {
        // Stored before playAd so this play's display, click and close events reach it.
        interstitialCallback = pCallback;

        // 设置播放参数(可选，可以设置为null)
        vunglePub.playAd(placementId, null);
    }


}
