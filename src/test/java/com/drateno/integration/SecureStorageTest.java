/*
 * Checks that the encrypted store keeps values separate per store name and never writes them as
 * plain text into its cache folder. It also checks that removed keys are forgotten and that the
 * analytics start empties the stores once the folder grows past the size limit.
 */
package com.drateno.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.drateno.HostTest;
import com.drateno.analytics.api.Analytics;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class SecureStorageTest extends HostTest {

    @Test
    public void keepsValuesEncryptedUnderTheMeasuredCacheFolder() throws Exception {
        SecureStorage.get(app).putAESData("sessionid", "session-42");
        assertEquals("session-42", SecureStorage.get(app).getAESData("sessionid"));
        // A store opened under another name does not see the default store's keys.
        assertNull(SecureStorage.get(app, "gacache").getAESData("sessionid"));
        File folder = new File(app.getCacheDir(), "Yodo1Cache");
        // Every file in the cache folder is read raw, and none may contain the stored value as it
        // was written.
        for (File value : folder.listFiles()) {
            assertFalse(read(value).contains("session-42"));
        }
        SecureStorage.get(app).remove("sessionid");
        assertNull(SecureStorage.get(app).getAESData("sessionid"));

        // Past 10 MB of stored values the analytics start clears the stores.
        SecureStorage.get(app).putAESData("duration", "42000");
        char[] record = new char[1024 * 1024];
        Arrays.fill(record, 'x');
        for (int i = 0; i < 9; i++) {
            SecureStorage.get(app).putAESData("record" + i, new String(record));
        }
        Analytics.initSDK(activity, APP_KEY);
        assertNull(SecureStorage.get(app).getAESData("duration"));
        assertNull(SecureStorage.get(app).getAESData("record0"));
    }
}
