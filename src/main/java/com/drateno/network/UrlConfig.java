/*
 * Builds the endpoint URLs the library calls by appending a fixed path to a base. The base is the
 * server URL system property, read again on every call, so setting or clearing it redirects all
 * later requests. Each getter falls back to its own default only when the property is unset or
 * empty.
 */
package com.drateno.network;

import android.text.TextUtils;

/**
 * The servers' URLs. The system property drateno.server.url, when set (e.g.
 * http://127.0.0.1:8080), points them all at that base.
 */
public class UrlConfig {
    public static final String SERVER_URL_PROPERTY = "drateno.server.url";
    private static final String DEFAULT_BASE = "https://sdk.drateno.com";
    private static final String DEFAULT_CDN_BASE = "https://cdn.drateno.com";
    private static final String DEFAULT_GA_BASE = "https://api.analytics.example";
    private static UrlConfig instance;

    private UrlConfig() {
    }

    public static UrlConfig getInstance() {
        if (instance == null) {
            instance = new UrlConfig();
        }
        return instance;
    }

    private String base(String defaultBase) {
        String base = System.getProperty(SERVER_URL_PROPERTY);
        // One property overrides all four defaults alike, so every path is appended to the same
        // base.
        return TextUtils.isEmpty(base) ? defaultBase : base;
    }

    public String getOnlineConfig() {
        return base(DEFAULT_BASE) + "/config/getData";
    }

    /**
     * The CDN folder; the config file's name, md5(appKey) + ".json", is appended to it.
     */
    public String getCDNOnlineConfig() {
        return base(DEFAULT_CDN_BASE) + "/";
    }

    public String getLogEventConfig() {
        return base(DEFAULT_BASE) + "/log/upload";
    }

    /**
     * The GA REST API's base; the game key and the endpoint are appended to it.
     */
    public String getGaBaseUrl() {
        return base(DEFAULT_GA_BASE) + "/v2";
    }
}
