/*
 * Drives each loaded adapter the way a game does: onCreate, a load, a wait until it reports
 * loaded, then a show, with every callback recorded in a Recorder. The config switches
 * interstitial and video on for three codes and supplies each code's SDK ids, so all three
 * adapters of each type exist. Expected lines are compared exactly, numbers included.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;

import com.drateno.HostTest;
import com.drateno.advert.adapter.AdapterManager;
import com.drateno.advert.adapter.AdapterManager.AvertType;
import com.drateno.advert.callback.InterstitialAdvertAdapter;
import com.drateno.advert.video.VideoAdvertAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import mobi.oneway.sdk.OWRewardedAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;

/** The game loads its adapters, then loads and shows each network's ads. */
public class AdvertShowTest extends HostTest {
    /**
     * One control object naming all three codes, shared by both types.
     */
    private static final String CONTROL = "[{\"Mobvista\":{},\"Oneway\":{},\"Uniplay\":{}}]";

    @Before
    public void loadAdapters() throws Exception {
        loadConfig("{\"Platform_InterstitialAdMasterSwitch\":\"on\",\"Platform_VideoAdMasterSwitch\":\"on\","
                + "\"Platform_InterstitialAdControl\":" + CONTROL + ",\"Platform_VideoAdControl\":" + CONTROL
                + ",\"Platform_VideoAdConfig\":{\"Mobvista\":{\"ad_mobvista_appid\":\"mv1\",\"ad_mobvista_appkey\":\"mk1\","
                + "\"ad_mobvista_rewardUnitId\":\"ru1\",\"ad_mobvista_rewardId\":\"rw1\"},"
                + "\"Oneway\":{\"ad_oneway_publish_id\":\"pub1\"},\"Uniplay\":{\"ad_uniplay_video_id\":\"uv1\"}},"
                + "\"Platform_InterstitialAdConfig\":{\"Mobvista\":{\"ad_mobvista_interstitialUnitId\":\"iu1\","
                + "\"ad_mobvista_interstitialId\":\"ii1\"},\"Uniplay\":{\"ad_uniplay_interstitial_id\":\"ui1\"}}}");
        AdapterManager.getInstance().initAdvertAdapters(activity);
    }

    private Collection<AdvertAdapter> adapters(AvertType type) {
        // Fails early with a size mismatch if an adapter did not load, rather than inside the
        // loop.
        Collection<AdvertAdapter> adapters = AdapterManager.getInstance().getAdapters(type).values();
        assertEquals(3, adapters.size());
        return adapters;
    }

    /**
     * Waits for the game's calls and checks them. Oneway prepares its next ad after a show, and its
     * ready event answers the stored load callback once more.
     */
    private static void assertCalls(Recorder game, String code, String... calls) throws InterruptedException {
        List<String> expected = new ArrayList<>(Arrays.asList(calls));
        if (code.equals("Oneway")) {
            expected.add("result 1 " + code);
        }
        // Waits on the count only: a missing call times out after ten seconds, while a wrong or
        // misordered one fails the comparison.
        waitFor(() -> game.calls.size() == expected.size());
        assertEquals(expected, game.calls);
    }

    @Test
    public void interstitialsLoadAndShow() throws Exception {
        for (AdvertAdapter adapter : adapters(AvertType.Interstitial)) {
            InterstitialAdvertAdapter ad = (InterstitialAdvertAdapter) adapter;
            String code = ad.getAdvertCode();
            Recorder game = new Recorder();
            // onCreate comes before the load for every adapter, and the same Recorder takes both
            // the load and the show callbacks.
            ad.onCreate(activity);
            ad.reloadInterstitialAdvert(activity, game);
            waitFor(() -> ad.interstitialAdvertIsLoaded(activity));
            ad.showIntersititalAdvert(activity, game);
            assertCalls(game, code, "result 1 " + code, "event 4 " + code, "event 0 " + code);
        }
        // Each SDK's start call was made exactly once across the whole loop.
        assertEquals(1, sdkCalls("MobVistaSDK.init(").size());
        assertEquals(1, sdkCalls("OnewaySdk.configure(").size());
    }

    @Test
    public void rewardedVideosLoadAndShow() throws Exception {
        for (AdvertAdapter adapter : adapters(AvertType.Video)) {
            VideoAdvertAdapter ad = (VideoAdvertAdapter) adapter;
            String code = ad.getAdvertCode();
            Recorder game = new Recorder();
            ad.onCreate(activity);
            ad.reloadVideoAdvert(activity, game);
            waitFor(() -> ad.videoAdvertIsLoaded(activity));
            ad.showVideoAdvert(activity, game);
            // Uniplay answers a load through onReload, the others through onResult.
            String loaded = (code.equals("Uniplay") ? "reload 1 " : "result 1 ") + code;
            assertCalls(game, code, loaded, "event 4 " + code, "event 5 " + code, "event 0 " + code);
        }
    }

    @Test
    public void aSkippedVideoEarnsNoCompletion() throws Exception {
        // Fetched by its lower-case key, the form in which the manager stores codes.
        VideoAdvertAdapter ad = (VideoAdvertAdapter) AdapterManager.getInstance().getAdapters(AvertType.Video).get("oneway");
        ad.onCreate(activity);
        // A separate Recorder takes the load answers, including the one Oneway sends after a show,
        // so game holds only the show's events.
        ad.reloadVideoAdvert(activity, new Recorder());
        waitFor(() -> ad.videoAdvertIsLoaded(activity));
        Recorder game = new Recorder();
        ad.showVideoAdvert(activity, game);
        // The player skips the video: the SDK reports the show and a skipped close.
        OWRewardedAdListener sdk = ReflectionHelpers.getField(ad, "rewardedAdListener");
        sdk.onAdShow("rewarded-pub1");
        sdk.onAdClose("rewarded-pub1", OnewayAdCloseType.SKIPPED);
        // Compared at once, without idling: the two events come from the listener calls above, and
        // the code 5 that a watched video adds in rewardedVideosLoadAndShow is missing.
        assertEquals(Arrays.asList("event 4 Oneway", "event 0 Oneway"), game.calls);
    }

    @Test
    public void anAdShownBeforeItLoadedReportsAnError() throws Exception {
        for (AdvertAdapter adapter : adapters(AvertType.Interstitial)) {
            InterstitialAdvertAdapter ad = (InterstitialAdvertAdapter) adapter;
            Recorder game = new Recorder();
            ad.onCreate(activity);
            // Shown with no load: only a single error reaches the callback, and no events.
            ad.showIntersititalAdvert(activity, game);
            assertEquals(Arrays.asList("error 2 " + ad.getAdvertCode()), game.calls);
        }
        for (AdvertAdapter adapter : adapters(AvertType.Video)) {
            VideoAdvertAdapter ad = (VideoAdvertAdapter) adapter;
            Recorder game = new Recorder();
            ad.onCreate(activity);
            ad.showVideoAdvert(activity, game);
            // Mobvista's video adapter reports 0 in this case; every other adapter reports 2.
            int error = ad.getAdvertCode().equals("Mobvista") ? 0 : 2;
            assertEquals(Arrays.asList("error " + error + " " + ad.getAdvertCode()), game.calls);
        }
    }
}
