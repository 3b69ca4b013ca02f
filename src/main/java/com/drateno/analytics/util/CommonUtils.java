/*
 * Helpers shared by the analytics code: the clock, parsing of stored numbers, HMAC signing, gzip,
 * and trimming the stored event queue after an upload. LaunchReporter uses gzipCompress for
 * request bodies and dropUploadedEvents once the server accepts a batch.
 */
package com.drateno.analytics.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.drateno.integration.SecureStorage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonUtils {

    /**
     * Milliseconds since the epoch, now.
     */
    public static long getUTCTime() {
        return System.currentTimeMillis();
    }

    /**
     * The long held by a stored string; 0 when it is empty or not a number.
     */
    public static long getLongValues(String text) {
        // For example, " 42 " gives 42 after trimming, while "4.2" or "abc" gives 0.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Base64 of the HMAC-SHA256 of data with the secret key, as the GA REST API's Authorization
     * header wants it.
     */
    public static String hmacWithKey(String secretKey, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * gzip of the UTF-8 text.
     */
    public static byte[] gzipCompress(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(text.getBytes(StandardCharsets.UTF_8));
        // close finishes the gzip stream and writes its trailer; reading out before this would
        // give incomplete data.
        gzip.close();
        return out.toByteArray();
    }

    /**
     * Drops from the event queue stored under cacheKey the events an upload sent, keeping those
     * that follow them; the key is removed when none are left. Events are only appended to the
     * queue while an upload is in flight.
     */
    public static void dropUploadedEvents(SecureStorage store, String cacheKey, String uploaded) {
        String queued = store.getAESData(cacheKey);
        JSONArray left = new JSONArray();
        try {
            // A missing or empty queue counts as "[]".
            JSONArray events = new JSONArray(TextUtils.isEmpty(queued) ? "[]" : queued);
            // Example: the upload sent 3 events and 5 are now queued, so i runs through 3 and 4
            // and those two events are kept.
            for (int i = new JSONArray(uploaded).length(); i < events.length(); i++) {
                left.put(events.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (left.length() > 0) {
            store.putAESData(cacheKey, left.toString());
        } else {
            store.remove(cacheKey);
        }
    }

    /**
     * The package whose permission grants are checked: the host app's own.
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
