/*
 * Checks VungleAdsAdapter, one object that serves video and interstitial placements alike. It must
 * start the SDK once, with the app id and both placement ids from the config. It must hand each
 * placement's callbacks only to the Recorder that asked for them, and forward lifecycle calls
 * once.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateno.HostTest;
import com.pritetor.vungle.VungleAdsAdapter;
import com.vungle.publisher.VungleAdEventListener;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class VungleAdsAdapterTest extends HostTest {

    @Test
    public void startsOnceAndRoutesEachPlacementsEvents() throws Exception {
        loadConfig("{\"Platform_VideoAdConfig\":{\"Vungle\":{\"ad_vungle_app_id\":\"vg1\",\"ad_vungle_video_placementid\":\"VID1\"}},"
                + "\"Platform_InterstitialAdConfig\":{\"Vungle\":{\"ad_vungle_inter_placementid\":\"INT1\"}}}");
        VungleAdsAdapter vungle = VungleAdsAdapter.getInstance();
        vungle.init(activity);
        // A second init must not call VunglePub.init again.
        vungle.init(activity);
        // Setup finishes in the background, and the listener call marks its end.
        waitFor(() -> !sdkCalls("VunglePub.clearAndSetEventListeners(").isEmpty());
        assertEquals(1, sdkCalls("VunglePub.init(").size());
        // The app id comes before the placements, which are listed video first, then interstitial.
        assertTrue(sdkCalls("VunglePub.init(").get(0).contains(", vg1, [VID1, INT1], "));

        Recorder video = new Recorder();
        vungle.reloadVideoAdvert("VID1", video);
        waitFor(() -> video.calls.size() == 1);
        assertTrue(vungle.AdvertIsLoaded(activity, "VID1"));
        // The SDK's word that the interstitial has no ad leaves the ready video loaded.
        VungleAdEventListener sdk = ReflectionHelpers.getField(vungle, "eventListener");
        sdk.onAdAvailabilityUpdate("INT1", false);
        assertTrue(vungle.AdvertIsLoaded(activity, "VID1"));
        // The play adds three calls to the one load answer, hence the wait for four.
        vungle.playVideoAdvert("VID1", video);
        waitFor(() -> video.calls.size() == 4);
        assertEquals(Arrays.asList("result 1 Vungle", "event 4 Vungle", "event 5 Vungle", "event 0 Vungle"), video.calls);

        Recorder interstitial = new Recorder();
        vungle.reloadIntersititalAdvert("INT1", interstitial);
        waitFor(() -> vungle.AdvertIsLoaded(activity, "INT1"));
        vungle.playIntersititalAdvert("INT1", interstitial);
        waitFor(() -> interstitial.calls.size() == 3);
        assertEquals(Arrays.asList("result 1 Vungle", "event 4 Vungle", "event 0 Vungle"), interstitial.calls);
        // The video Recorder got nothing from the interstitial's play.
        assertEquals(4, video.calls.size());

        vungle.onResume(activity);
        // A repeated resume is forwarded only once, and destroy clears the SDK's listeners.
        vungle.onResume(activity);
        vungle.onPause(activity);
        vungle.onDestroy(activity);
        assertEquals(1, sdkCalls("VunglePub.onResume(").size());
        assertEquals(1, sdkCalls("VunglePub.onPause(").size());
        assertEquals(1, sdkCalls("VunglePub.clearEventListeners(").size());
    }
}
