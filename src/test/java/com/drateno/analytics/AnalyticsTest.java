/*
 * Runs the analytics path against the local server, with Analytics calls feeding SessionManager
 * and two reporters. LaunchReporter queues launch and event records under yodo1cache in
 * SecureStorage and uploads them to the log endpoint. GaReporter sends a GA init and then events,
 * queued under gacache in a store of the same name. The server records what it gets in its folder:
 * the app key's .log file gains one JSON upload per line, and ga-g1.init and ga-g1.events hold the
 * GA requests for game key g1. Tests trigger uploads by idling the main looper or by calling
 * Update directly.
 */
package com.drateno.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.drateno.HostTest;
import com.drateno.analytics.api.Analytics;
import com.drateno.analytics.launch.GaReporter;
import com.drateno.analytics.launch.LaunchReporter;
import com.drateno.analytics.launch.SessionManager;
import com.drateno.integration.SecureStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

import stubserver.StubServer;

public class AnalyticsTest extends HostTest {
    /**
     * GA is switched on, with game key g1 and secret s1; the server names its GA files after the
     * key.
     */
    private static final String GA_CONFIG = "{\"ga_onoff\":\"on\",\"Platform_GAGameKey\":\"g1\",\"Platform_GASecretKey\":\"s1\"}";

    private String serverFile(String name) {
        try {
            return read(new File(serverData, name));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject lastUpload() throws Exception {
        // trim drops the trailing newline, so the last element is the latest upload. An empty log
        // gives a single empty line, which JSONObject rejects.
        String[] lines = serverFile(APP_KEY + ".log").trim().split("\n");
        return new JSONObject(lines[lines.length - 1]);
    }

    @Test
    public void aLaunchIsRecordedAndUploaded() throws Exception {
        loadConfig("{}");
        Analytics.createApp(app);
        Analytics.initSDK(activity, APP_KEY);
        Analytics.onResume(activity);
        // Read from the static field straight after resume, before any upload.
        String session = SessionManager.sessionid;
        // Runs the main-looper tasks posted with a delay of up to a second, which the upload below
        // waits on.
        idleFor(1000);
        waitFor(() -> serverFile(APP_KEY + ".log").contains(session));

        JSONObject upload = lastUpload();
        assertEquals(APP_KEY, upload.getString("game_appkey"));
        assertEquals("1.1.0", upload.getString("sdk_version"));
        JSONObject launch = upload.getJSONArray("data").getJSONObject(0).getJSONObject("launch");
        assertEquals(session, launch.getString("sessionid"));
        assertEquals("android", launch.getString("os"));
        // The first session has no earlier one, so its terminal duration is 0.
        assertEquals("0", launch.getJSONObject("terminal").getString("duration"));
        SecureStorage store = SecureStorage.get(app);
        // The queue key is removed once the upload succeeds.
        waitFor(() -> store.getAESData("yodo1cache") == null);

        Analytics.onPause(activity);
        // onPause stores the session id, the time of going to the background and the session's
        // duration.
        assertEquals(session, store.getAESData("sessionid"));
        assertTrue(Long.parseLong(store.getAESData("terminaltime")) > 0);
        assertTrue(Long.parseLong(store.getAESData("duration")) >= 0);
    }

    @Test
    public void aNewSessionStartsAfterThirtyMinutesInTheBackground() throws Exception {
        Analytics.initSDK(activity, APP_KEY);
        Analytics.onResume(activity);
        String first = SessionManager.sessionid;
        idleFor(1000);
        SecureStorage store = SecureStorage.get(app);
        waitFor(() -> store.getAESData("yodo1cache") == null);
        Analytics.onPause(activity);

        Analytics.onResume(activity);
        assertEquals(first, SessionManager.sessionid);
        Analytics.onPause(activity);

        // Backdated by 31 * 60 * 1000 = 1,860,000 ms, one minute past the thirty, with a duration
        // of 42000 for the new launch record to carry.
        store.putAESData("terminaltime", String.valueOf(System.currentTimeMillis() - 31 * 60 * 1000));
        store.putAESData("duration", "42000");
        Analytics.onResume(activity);
        String second = SessionManager.sessionid;
        assertNotEquals(first, second);
        idleFor(1000);
        // The launch record of the new session names the previous one and its duration.
        JSONArray queued = new JSONArray(store.getAESData("yodo1cache"));
        JSONObject launch = queued.getJSONObject(queued.length() - 1).getJSONObject("launch");
        assertEquals(second, launch.getString("sessionid"));
        assertEquals(first, launch.getJSONObject("terminal").getString("sessionid"));
        assertEquals("42000", launch.getJSONObject("terminal").getString("duration"));
        Analytics.onPause(activity);
    }

    @Test
    public void theQueueStaysUntilAnUploadFiveMinutesLaterSucceeds() throws Exception {
        Analytics.initSDK(activity, APP_KEY);
        // Kept so the server can come back on the same port, which the URL property still names.
        int port = server.port();
        server.stop();
        Analytics.onEvent("e1", "Mobvista", "1");
        LaunchReporter reporter = LaunchReporter.getInstance();
        reporter.Update(reporter);
        // The awaited line is logged once the attempt against the stopped server has ended.
        waitFor(() -> logged("上报失败"));
        SecureStorage store = SecureStorage.get(app);
        // The failed upload leaves the event queued.
        assertTrue(store.getAESData("yodo1cache").contains("\"e1\""));

        server = StubServer.start(port, serverData);
        reporter.Update(reporter);
        // This gives real and looper time for an upload to happen; the empty log shows there was
        // no new attempt so soon after the failed one.
        Thread.sleep(200);
        idleFor(100);
        assertEquals("", serverFile(APP_KEY + ".log"));

        // Backdated by exactly 5 * 60 * 1000 = 300,000 ms, which is enough for the next Update to
        // upload.
        setStatic(LaunchReporter.class, "lastUploadTime", System.currentTimeMillis() - 5 * 60 * 1000);
        reporter.Update(reporter);
        waitFor(() -> store.getAESData("yodo1cache") == null);
        assertEquals("e1", lastUpload().getJSONArray("data").getJSONObject(0).getJSONObject("event").getString("eventid"));
    }

    @Test
    public void anEventIsQueuedByBothReportersAndSentByTheirNextUpdate() throws Exception {
        loadConfig(GA_CONFIG);
        Analytics.initSDK(activity, APP_KEY);
        Analytics.onEvent("level_up", "Mobvista", "win");
        // Called directly so the event goes up at once.
        LaunchReporter.getInstance().Update(LaunchReporter.getInstance());
        waitFor(() -> serverFile(APP_KEY + ".log").contains("level_up"));
        JSONObject event = lastUpload().getJSONArray("data").getJSONObject(0).getJSONObject("event");
        assertEquals("level_up", event.getString("eventid"));
        // onEvent's second and third arguments become AdvertCode and Result.
        assertEquals("Mobvista", event.getJSONObject("event_data").getString("AdvertCode"));
        assertEquals("win", event.getJSONObject("event_data").getString("Result"));

        // GA's next Update follows its init and launch event.
        idleFor(1000);
        waitFor(() -> serverFile("ga-g1.events").contains("level_up"));
        JSONArray sent = new JSONArray(serverFile("ga-g1.events").trim());
        String eventId = sent.getJSONObject(0).getString("event_id");
        // Either order of the two values is accepted.
        assertTrue(eventId, eventId.equals("level_up:Mobvista:win") || eventId.equals("level_up:win:Mobvista"));
    }

    @Test
    public void anEventQueuedWhileAnUploadIsOutStaysForTheNextUpload() throws Exception {
        loadConfig(GA_CONFIG);
        Analytics.initSDK(activity, APP_KEY);
        Analytics.onEvent("first", "Mobvista", "1");
        LaunchReporter.getInstance().Update(LaunchReporter.getInstance());
        GaReporter.getInstance().Update(GaReporter.getInstance());
        // The answers wait for the main looper, so this event is queued while both uploads are out.
        Analytics.onEvent("second", "Mobvista", "1");
        // Both success lines must appear, so both uploads have finished.
        waitFor(() -> logged("yodo1游戏事件 上报成功") && logged("GA eventUpload success"));

        String queued = SecureStorage.get(app).getAESData("yodo1cache");
        String gaQueued = SecureStorage.get(app, "gacache").getAESData("gacache");
        assertTrue(queued + " " + gaQueued, queued != null && gaQueued != null);
        // Only what was sent is removed: the event added during the upload stays in each queue.
        assertTrue(queued, queued.contains("second") && !queued.contains("first"));
        assertTrue(gaQueued, gaQueued.contains("second") && !gaQueued.contains("first"));
    }

    @Test
    public void gaGetsItsSignedInitTheLaunchEventAndTheSessionCount() throws Exception {
        loadConfig(GA_CONFIG);
        Analytics.initSDK(activity, APP_KEY);
        idleFor(1000);
        // The launch event shows up through its launchtime: text in the events file.
        waitFor(() -> serverFile("ga-g1.events").contains("launchtime:"));
        // Matched with the space after the colon, the exact text the server stored.
        assertTrue(serverFile("ga-g1.init").contains("\"platform\": \"android\""));
        SecureStorage gaStore = SecureStorage.get(app, "gacache");
        waitFor(() -> gaStore.getAESData("gacache") == null);
        JSONObject launch = new JSONArray(serverFile("ga-g1.events").trim()).getJSONObject(0);
        // A session_num of 1 follows from the reset in HostTest.
        assertEquals(1, launch.getInt("session_num"));
        assertEquals("design", launch.getString("category"));

        Analytics.onDestroy();
        // onDestroy stores the next session's number, as text.
        assertEquals("2", gaStore.getAESData("session_num"));
    }

    @Test
    public void aRefusedGaInitQueuesNoLaunchEvent() throws Exception {
        loadConfig(GA_CONFIG);
        // The server now knows another secret, so the signature is refused.
        serveConfig(APP_KEY, GA_CONFIG.replace("s1", "s2"), 2);
        Analytics.initSDK(activity, APP_KEY);
        idleFor(1000);
        waitFor(() -> logged("GA failed"));
        // A refused init leaves no init record, queues nothing for GA and sends no events.
        assertEquals("", serverFile("ga-g1.init"));
        assertNull(SecureStorage.get(app, "gacache").getAESData("gacache"));
        assertFalse(new File(serverData, "ga-g1.events").exists());
    }

    @Test
    public void phoneIdsGoIntoTheLaunchRecordOnlyWithReadPhoneState() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Both the grant and a device id are set before either record is made.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("864000000000001");
        LaunchReporter reporter = LaunchReporter.getInstance();
        reporter.onResume(activity);
        // The fourth argument is the terminal duration that the record carries.
        reporter.saveLaunchEvent(activity, "s1", "s0", "10");
        // The manifest of a host that does not ask for the permission.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.INTERNET};
        reporter.saveLaunchEvent(activity, "s2", "s1", "20");

        JSONArray queued = new JSONArray(SecureStorage.get(app).getAESData("yodo1cache"));
        assertEquals("864000000000001", queued.getJSONObject(0).getJSONObject("launch").getString("imei"));
        // The permission is still granted, yet without it in the manifest no imei is added.
        assertFalse(queued.getJSONObject(1).getJSONObject("launch").has("imei"));
        assertEquals("20", queued.getJSONObject(1).getJSONObject("launch").getJSONObject("terminal").getString("duration"));
    }
}
