/*
 * Loads java.util.Properties from an app asset file or a raw resource, and keeps one lazily
 * created shared instance that caches the first asset file it reads for later key lookups. Load
 * failures are logged and printed rather than thrown.
 */
package com.drateno.integration;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigLoader {
    private static ConfigLoader instance;
    private Properties properties;

    private ConfigLoader() {
    }


    /**
     * The instance is created on the first call and returned on every later one.
     */
    public static ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    /**
     * 读取assets指定的文件中指定的key值
     * （首次读取后属性会被缓存）
     */
    public String getBasicConfigValueFromAssets(Context context, String filePath, String key) {
        String value = "";
        // Only the first call's filePath is read; later calls with another path still look up keys
        // in that cached file.
        if (properties == null) {
            properties = getPropertiesFromAssets(context, filePath);
        }

        value = properties.getProperty(key);
        // getProperty gives null for an absent key, so the caller gets null back after the debug
        // log.
        if (TextUtils.isEmpty(value)) {
            Logger.debug("yodo1properties, property not found : " + key);
        }

        return value;
    }

    public static Properties getPropertiesFromRaw(Context context, int resId) {
        Properties props = null;
        InputStream is = null;
        try {
            // A resId of zero or less is treated as no resource, so null comes back without
            // opening anything.
            if (resId > 0) {
                props = new Properties();
                is = context.getResources().openRawResource(resId);
                props.load(is);
            } else {
                Logger.debug("res not found : " + resId);
                props = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
            Logger.debug("getPropertiesFromRaw failed");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // If load throws an IOException, props was already created, so an empty or partly filled
        // object is returned instead of null.
        return props;
    }

    public static Properties getPropertiesFromAssets(Context context, String filePath) {
        Properties props = null;
        InputStream is = null;
        try {
            // A null or empty path returns null; otherwise the stream is always closed in finally,
            // even after a failed load.
            if (!TextUtils.isEmpty(filePath)) {
                props = new Properties();

                is = context.getAssets().open(filePath);
                props.load(is);
            } else {
                Logger.debug("filePath is null : " );
                props = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
            Logger.debug("getProperties failed");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return props;
    }
}
