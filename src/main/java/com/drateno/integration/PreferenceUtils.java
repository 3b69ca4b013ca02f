/*
 * Reads and writes string and boolean values in one private preferences file; LaunchReporter reads
 * ChannelCode from here.
 */
package com.drateno.integration;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain values kept in the library's one SharedPreferences file.
 */
public class PreferenceUtils {
    private static final String PREFERENCES_NAME = "drateno_preferences";

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void put(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString that
        // follows already sees the value.
        preferences(context).edit().putString(key, value).apply();
    }
}
