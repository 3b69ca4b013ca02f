package com.drateno.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.drateno.HostTest;
import com.drateno.analytics.api.Analytics;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;

public class SecureStorageTest extends HostTest {

    @Test
    public void keepsValuesEncryptedUnderTheMeasuredCacheFolder() throws Exception {
        SecureStorage.get(app).putAESData("sessionid", "session-42");
        assertEquals("session-42", SecureStorage.get(app).getAESData("sessionid"));
        assertNull(SecureStorage.get(app, "gacache").getAESData("sessionid"));
        File folder = new File(app.getCacheDir(), "Yodo1Cache");
        for (File store : folder.listFiles()) {
            for (File value : store.listFiles()) {
                assertFalse(read(value).contains("session-42"));
            }
        }
        SecureStorage.get(app).remove("sessionid");
        assertNull(SecureStorage.get(app).getAESData("sessionid"));

        // Past 10 MB the analytics start clears the stores.
        SecureStorage.get(app).putAESData("duration", "42000");
        try (RandomAccessFile junk = new RandomAccessFile(new File(folder, "junk"), "rw")) {
            junk.setLength(11L * 1024 * 1024);
        }
        Analytics.initSDK(activity, APP_KEY);
        assertNull(SecureStorage.get(app).getAESData("duration"));
    }
}
