/*
 * Gives each Robolectric test of the library a fresh start. Statics are cleared, external storage
 * is marked mounted, a connected Wi-Fi network is reported, a host activity is built and a
 * StubServer is started on a temporary folder. The UrlConfig property then points every request of
 * the library at that server. Tests fill the server's folder with configs and read uploads back
 * from it. Helpers load a config, drive the main looper until a condition holds, and read the log
 * lines of the library and the SDK stubs.
 */
package com.drateno;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.drateno.analytics.launch.GaReporter;
import com.drateno.analytics.launch.LaunchReporter;
import com.drateno.analytics.launch.SessionManager;
import com.drateno.network.UrlConfig;
import com.drateno.onlineconfig.OnlineConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * A game's host Activity under Robolectric, the server stand-in on this machine, and the
 * library's singletons put back to a fresh start before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    public static final String APP_KEY = "app1";

    public static class HostActivity extends Activity {
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected Application app;
    protected Activity activity;
    protected File serverData;
    protected StubServer server;

    @Before
    public void startHost() throws Exception {
        // Runs before anything calls getInstance, so nothing an earlier test left in this process
        // is reused.
        resetLibrary();
        ShadowLog.clear();
        app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so its start already sees storage and network.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        serverData = temp.newFolder("server");
        // Set after start because the URL needs server.port().
        server = StubServer.start(0, serverData);
        System.setProperty(UrlConfig.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopHost() {
        SessionManager.getInstance().closeUpdate();
        // Null if startHost failed early; a test that restarted the server has replaced this
        // field.
        if (server != null) {
            server.stop();
        }
        System.clearProperty(UrlConfig.SERVER_URL_PROPERTY);
    }

    /** The device's active network; Robolectric's own has no type name. */
    protected void setNetwork(int type, String typeName) {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // NetworkInfo has no public setter for its type name, hence reflection.
        ReflectionHelpers.setField(network, "mTypeName", typeName);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    /** Writes the server's config file of appKey, as its user would. */
    protected void serveConfig(String appKey, String configJson, long dataIdentifer) throws Exception {
        // Two files per app key: the config JSON and the identifier in decimal.
        write(new File(serverData, appKey + ".json"), configJson);
        write(new File(serverData, appKey + ".id"), String.valueOf(dataIdentifer));
    }

    /** Serves the config and fetches it as a game does at its start. */
    protected void loadConfig(String configJson) throws Exception {
        serveConfig(APP_KEY, configJson, 1);
        OnlineConfigManager.getInstance().init(activity, APP_KEY);
        // Tests read the config only after this first broadcast from init's background fetch.
        waitFor(() -> configBroadcasts() > 0);
    }

    protected int configBroadcasts() {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (OnlineConfigManager.ONLINECONFIG_ACTION.equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    /** Runs the main looper until the condition holds, as the game's UI thread would. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall time. Each turn idles the main looper, because Robolectric runs
        // tasks posted to it only when the test drives it. The 10 ms sleep gives the server and
        // other threads time to answer.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends there.
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static void idleFor(long millis) {
        // Moves the main looper's fake clock on by millis and runs the tasks due by then, with no
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The calls the SDK stand-ins were asked, as their log lines say. */
    protected static List<String> sdkCalls() {
        List<String> calls = new ArrayList<>();
        // The SDK stubs log each call they get under tag SdkStub, one message per call.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkStub")) {
            calls.add(item.msg);
        }
        return calls;
    }

    protected static List<String> sdkCalls(String prefix) {
        List<String> calls = new ArrayList<>();
        for (String call : sdkCalls()) {
            if (call.startsWith(prefix)) {
                calls.add(call);
            }
        }
        return calls;
    }

    /** Whether the library logged a line containing message. */
    protected static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("drateno")) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }

    protected static String read(File file) throws Exception {
        // A missing file reads as empty, so a test can check that nothing was written.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    protected static void write(File file, String text) throws Exception {
        // Replaces any existing file, so serving a config again overwrites the earlier one.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Puts every singleton of the library back to a new process's state. */
    protected static void resetLibrary() throws Exception {
        SessionManager.getInstance().closeUpdate();
        // Each class keeps its singleton in a static field of its own type; nulling that field
        // makes the next getInstance build a new one. Class.forName fails setup if a name is not
        // found.
        for (String name : new String[]{"com.drateno.onlineconfig.OnlineConfigManager",
                "com.drateno.advert.adapter.AdapterManager", "com.drateno.network.NetworkClient",
                "com.pritetor.vungle.VungleAdsAdapter", "com.pritetor.mobvista.MobvistaAdapter",
                "com.pritetor.oneway.OnewayAdapter", "com.pritetor.chartboost.ChartboostAdapter",
                "com.pritetor.inmobi.InmobiAdapter", "com.pritetor.jinshanyun.JinshanyunAdapter",
                "com.pritetor.supersonic.SupersonicAdapter", "com.pritetor.tapjoy.TapjoyAdapter",
                "com.pritetor.tad.TadAdapter", "com.pritetor.ny.NyAdapter",
                "com.pritetor.adview.AdViewAdapter"}) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                // Only an exact type match is cleared; other statics are reset by name below.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        setStatic(OnlineConfigManager.class, "storage", null);
        setStatic(OnlineConfigManager.class, "lastRequestTime", 0L);
        // These are kept rather than nulled, so anything holding these instances sees fresh
        // instance fields.
        renew(SessionManager.getInstance());
        renew(LaunchReporter.getInstance());
        renew(GaReporter.getInstance());
        setStatic(SessionManager.class, "store", null);
        setStatic(SessionManager.class, "sessionid", "");
        setStatic(SessionManager.class, "durationPending", false);
        setStatic(LaunchReporter.class, "cacheStore", null);
        setStatic(LaunchReporter.class, "lastUploadTime", 0L);
        setStatic(LaunchReporter.class, "resumeTime", 0L);
        setStatic(GaReporter.class, "cacheStore", null);
        setStatic(GaReporter.class, "lastReportTime", 0L);
        // AnalyticsTest expects 1 as the session_num of the first GA launch event.
        setStatic(GaReporter.class, "sessionNum", 1);
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        // Finds only fields declared on c itself; a primitive field takes the unwrapped value and
        // refuses null.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Gives a singleton that others hold the fields of a newly made one. */
    private static void renew(Object singleton) throws Exception {
        Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        // Copies the instance fields declared on the class itself; objects the fresh instance
        // built, such as collections, are then shared by reference.
        for (Field f : singleton.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(singleton, f.get(fresh));
            }
        }
    }
}
