package com.pritetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.drateno.HostTest;
import com.pritetor.adview.AdViewAdapter;
import com.pritetor.chartboost.ChartboostAdapter;
import com.pritetor.inmobi.InmobiAdapter;
import com.pritetor.jinshanyun.JinshanyunAdapter;
import com.pritetor.mobvista.MobvistaAdapter;
import com.pritetor.ny.NyAdapter;
import com.pritetor.oneway.OnewayAdapter;
import com.pritetor.supersonic.SupersonicAdapter;
import com.pritetor.tad.TadAdapter;
import com.pritetor.tapjoy.TapjoyAdapter;

import org.junit.Test;

import java.util.List;

public class NetworkStartupTest extends HostTest {
    /**
     * Ids are grouped by ad type and network, and each value is distinct so the assertions can
     * tell which key reached which SDK call.
     */
    private static final String IDS = "{\"Platform_VideoAdConfig\":{"
            + "\"Chartboost\":{\"ad_chartboost_app_id\":\"cb1\",\"ad_chartboost_signature_id\":\"cs1\"},"
            + "\"Jinshanyun\":{\"ad_jinshanyun_app_id\":\"js1\"},\"Oneway\":{\"ad_oneway_publish_id\":\"pub1\"},"
            + "\"TAD\":{\"ad_tad_appid\":\"tad-app-7\"}},"
            + "\"Platform_InterstitialAdConfig\":{\"Mobvista\":{\"ad_mobvista_appid\":\"mv1\",\"ad_mobvista_appkey\":\"mk1\"},"
            + "\"Supersonic\":{\"ad_supersonic_app_id\":\"ss1\"},\"Tapjoy\":{\"ad_tapjoy_appkey\":\"tj1\"}},"
            + "\"Platform_BannerAdConfig\":{\"Inmobi\":{\"ad_inmobi_app_id\":\"im1\"}}}";

    private void startAll() {
        ChartboostAdapter.getInstance().init(activity);
        InmobiAdapter.getInstance().init(activity);
        JinshanyunAdapter.getInstance().init(activity);
        MobvistaAdapter.getInstance().init(activity);
        OnewayAdapter.getInstance().init(activity);
        TapjoyAdapter.getInstance().init(activity);
        // Supersonic is started through its IronSource init task, whose SDK calls arrive later and
        // are waited for below.
        SupersonicAdapter.getInstance().startIronSourceInitTask(activity);
    }

    private static String only(String prefix) {
        // Fails with the prefix as its message unless exactly one logged SDK call starts with that
        // prefix, and returns that call.
        List<String> calls = sdkCalls(prefix);
        assertEquals(prefix, 1, calls.size());
        return calls.get(0);
    }

    @Test
    public void eachSdkStartsOnceWithTheIdsFromConfig() throws Exception {
        loadConfig(IDS);
        startAll();
        startAll();
        TadAdapter.getInstance().init(app);
        TadAdapter.getInstance().init(app);
        NyAdapter.getInstance().init(activity);
        NyAdapter.getInstance().init(activity);
        assertSame(AdViewAdapter.getInstance().getInitConfig(activity), AdViewAdapter.getInstance().getInitConfig(activity));
        // IronSource.init and Tool.adInit are logged later than the other calls, so the test waits
        // for them before counting.
        waitFor(() -> sdkCalls("IronSource.init(").size() == 1 && sdkCalls("Tool.adInit(").size() == 1);

        assertTrue(only("Chartboost.startWithAppId(").endsWith(", cb1, cs1)"));
        assertEquals("Chartboost.setLoggingLevel(ALL)", only("Chartboost.setLoggingLevel("));
        assertTrue(only("InMobiSdk.init(").endsWith(", im1)"));
        // Two ADApplication.init calls are logged, and the second carries the Jinshanyun id js1.
        assertEquals(2, sdkCalls("ADApplication.init(").size());
        assertTrue(sdkCalls("ADApplication.init(").get(1).endsWith(", js1, true, true)"));
        assertEquals("ADSDK.setLogSwitch(true)", only("ADSDK.setLogSwitch("));
        assertEquals("MobVistaSDK.getMVConfigurationMap(mv1, mk1)", only("MobVistaSDK.getMVConfigurationMap("));
        assertTrue(only("OnewaySdk.configure(").endsWith(", pub1)"));
        assertTrue(only("Tapjoy.connect(").contains(", tj1, "));
        assertEquals("IronSource.setUserId(userId)", only("IronSource.setUserId("));
        assertTrue(only("IronSource.init(").endsWith(", ss1)"));
        assertTrue(only("ADApplication.initSDK(").endsWith(", tad-app-7, false, true)"));
        only("Builder.<init>(");

        // Lifecycle forwards.
        ChartboostAdapter.getInstance().onPause(activity);
        SupersonicAdapter.getInstance().onResume(activity);
        TapjoyAdapter.getInstance().onActivityStart(activity);
        TapjoyAdapter.getInstance().onActivityStart(activity);
        TapjoyAdapter.getInstance().onActivityStop(activity);
        only("Chartboost.onStop(");
        assertEquals(1, sdkCalls("IronSource.onResume(").size());
        only("Tapjoy.onActivityStart(");
        only("Tapjoy.onActivityStop(");
    }

    @Test
    public void sdksWithoutIdsStartNothingAndAllButSupersonicTryAgain() throws Exception {
        startAll();
        ChartboostAdapter.getInstance().onResume(activity);
        Thread.sleep(100);
        idleFor(100);
        assertTrue(sdkCalls().toString(), sdkCalls().isEmpty());

        loadConfig(IDS);
        startAll();
        Thread.sleep(100);
        idleFor(100);
        only("Chartboost.startWithAppId(");
        only("InMobiSdk.init(");
        only("MobVistaSDK.init(");
        only("OnewaySdk.configure(");
        only("Tapjoy.connect(");
        // Supersonic alone does not try again: after the ids are loaded, no IronSource call
        // appears at all.
        assertTrue(sdkCalls("IronSource.").isEmpty());
    }
}
