/*
 * Checks the online config manager against a served config: fetching it, keeping the JSON and its
 * data_identifer in the encrypted store, answering lookups and counting the broadcasts sent when a
 * config is taken in. Later app starts are simulated by clearing the singleton and the last
 * request time through reflection, which also lifts the twenty-minute block on a second fetch. One
 * test runs its own HTTP server whose config endpoint always fails, to drive the fallback to the
 * CDN file named by the MD5 of the app key.
 */
package com.drateno.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.HostTest;
import com.drateno.integration.Md5Util;
import com.drateno.integration.SecureStorage;
import com.drateno.network.UrlConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class OnlineConfigManagerTest extends HostTest {

    @Test
    public void fetchesStoresAndBroadcastsTheConfig() throws Exception {
        assertFalse(OnlineConfigManager.getInstance().hasData());
        loadConfig("{\"colour\":\"dark red\",\"level\":\"3\"}");

        OnlineConfigManager config = OnlineConfigManager.getInstance();
        assertTrue(config.hasData());
        assertEquals("dark red", config.getConfigParam("colour", "none"));
        assertEquals("none", config.getConfigParam("absent", "none"));
        assertEquals("3", config.getJsonData().getString("level"));
        SecureStorage storage = SecureStorage.get(app);
        assertEquals("{\"colour\":\"dark red\",\"level\":\"3\"}", storage.getAESData("OnlineConfigParams"));
        // The first config served is stored with data_identifer 1, which a later config must
        // exceed to replace it.
        assertEquals("1", storage.getAESData("data_identifer"));
    }

    @Test
    public void aLaterStartKeepsTheStoredCopyUntilTheServerHasANewerOne() throws Exception {
        loadConfig("{\"colour\":\"red\"}");

        // Same data_identifer on the server: error_code 10, the stored copy stays in use.
        setStatic(OnlineConfigManager.class, "instance", null);
        setStatic(OnlineConfigManager.class, "lastRequestTime", 0L);
        // The stored copy is read during init, so the old value answers at once. The fetch then
        // runs in the background and ends in the second broadcast without changing that value.
        OnlineConfigManager.getInstance().init(activity, APP_KEY);
        assertEquals("red", OnlineConfigManager.getInstance().getConfigParam("colour", ""));
        waitFor(() -> configBroadcasts() == 2);
        assertEquals("red", OnlineConfigManager.getInstance().getConfigParam("colour", ""));

        // A newer config replaces the one already read.
        serveConfig(APP_KEY, "{\"colour\":\"blue\"}", 2);
        setStatic(OnlineConfigManager.class, "instance", null);
        setStatic(OnlineConfigManager.class, "lastRequestTime", 0L);
        OnlineConfigManager.getInstance().init(activity, APP_KEY);
        // Right after init the stored copy is still in use. Only after the third broadcast does
        // the config with data_identifer 2 replace it, both in memory and in the store.
        assertEquals("red", OnlineConfigManager.getInstance().getConfigParam("colour", ""));
        waitFor(() -> configBroadcasts() == 3);
        assertEquals("blue", OnlineConfigManager.getInstance().getConfigParam("colour", ""));
        assertEquals("2", SecureStorage.get(app).getAESData("data_identifer"));
    }

    @Test
    public void anotherErrorFallsBackToTheCdnFileOnlyWhenItIsNewer() throws Exception {
        SecureStorage storage = SecureStorage.get(app);
        storage.putAESData("data_identifer", "5");
        storage.putAESData("OnlineConfigParams", "{\"colour\":\"red\"}");
        // A one-element array lets the handler lambda, which may only capture effectively final
        // locals, serve a body that the test swaps later.
        String[] cdn = {"{\"data_identifer\":\"4\",\"data\":\"{\\\"colour\\\":\\\"old\\\"}\"}"};
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = (path.equals("/config/getData") ? "{\"error_code\":3,\"error\":\"busy\"}"
                    : path.equals("/" + Md5Util.MD5Encode(APP_KEY) + ".json") ? cdn[0] : "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        odd.start();
        // Points the manager at this server. The config request always gets error_code 3, and the
        // MD5-named path gets the current CDN body.
        System.setProperty(UrlConfig.SERVER_URL_PROPERTY, "http://127.0.0.1:" + odd.getAddress().getPort());
        try {
            OnlineConfigManager.getInstance().init(activity, APP_KEY);
            // Red is still in use after the first broadcast because the CDN file's 4 is not newer
            // than the stored 5.
            waitFor(() -> configBroadcasts() == 1);
            assertEquals("red", OnlineConfigManager.getInstance().getConfigParam("colour", ""));

            cdn[0] = "{\"data_identifer\":\"6\",\"data\":\"{\\\"colour\\\":\\\"green\\\"}\"}";
            // Clearing the request time lets the next fetch go out at once. The file's 6 is
            // greater than 5, so green is used and stored.
            setStatic(OnlineConfigManager.class, "lastRequestTime", 0L);
            OnlineConfigManager.getInstance().getOnlineConfig(activity);
            waitFor(() -> configBroadcasts() == 2);
            assertEquals("green", OnlineConfigManager.getInstance().getConfigParam("colour", ""));
            assertEquals("6", storage.getAESData("data_identifer"));

            // A file without a numeric data_identifer is refused, and the copy in use stays.
            cdn[0] = "{\"data\":\"{\\\"colour\\\":\\\"blue\\\"}\"}";
            setStatic(OnlineConfigManager.class, "lastRequestTime", 0L);
            OnlineConfigManager.getInstance().getOnlineConfig(activity);
            // A refused file gives no config change to wait for, so the test waits for the logged
            // message instead.
            waitFor(() -> logged("json解析异常"));
            assertEquals("green", OnlineConfigManager.getInstance().getConfigParam("colour", ""));

            // A stored data_identifer of null counts as 0, as in the request.
            storage.putAESData("data_identifer", "null");
            cdn[0] = "{\"data_identifer\":\"7\",\"data\":\"{\\\"colour\\\":\\\"blue\\\"}\"}";
            setStatic(OnlineConfigManager.class, "lastRequestTime", 0L);
            // With the stored id read as 0, the file's 7 counts as newer, so blue is taken.
            OnlineConfigManager.getInstance().getOnlineConfig(activity);
            waitFor(() -> configBroadcasts() == 3);
            assertEquals("blue", OnlineConfigManager.getInstance().getConfigParam("colour", ""));
        } finally {
            odd.stop(0);
        }
    }

    @Test
    public void aSecondFetchWithinTwentyMinutesSendsNothing() throws Exception {
        loadConfig("{\"colour\":\"red\"}");
        serveConfig(APP_KEY, "{\"colour\":\"blue\"}", 2);
        OnlineConfigManager.getInstance().getOnlineConfig(activity);
        // The pause and the idle give a background fetch time to run. A single broadcast and red
        // afterwards show that none went out, even though the server holds a newer config.
        Thread.sleep(300);
        idleFor(1000);
        assertEquals(1, configBroadcasts());
        assertEquals("red", OnlineConfigManager.getInstance().getConfigParam("colour", ""));
    }
}
