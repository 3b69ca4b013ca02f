/*
 * Builds bare HttpRequest objects. The one-argument form defaults to GET, so POST callers must
 * pass the method.
 */
package com.drateno.http;

import com.drateno.http.rest.HttpRequest;

public class HttpRequestFactory {

    public static HttpRequest createStringRequest(String url) {
        return createStringRequest(url, HttpMethod.GET);
    }

    public static HttpRequest createStringRequest(String url, HttpMethod method) {
        return new HttpRequest(url, method);
    }
}
