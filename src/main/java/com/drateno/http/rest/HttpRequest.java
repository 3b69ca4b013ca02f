/*
 * Holds what NetworkClient needs to send one request: the URL and method, fixed at construction;
 * the headers, in insertion order; and an optional body stream with its content type. The String
 * body forms encode the text as UTF-8 and wrap it in a stream.
 */
package com.drateno.http.rest;

import com.drateno.http.HttpMethod;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request for NetworkClient: its URL, method, headers and body.
 */
public class HttpRequest {
    private final String url;
    private final HttpMethod method;
    /**
     * NetworkClient applies the headers in insertion order; adding a name again replaces its
     * value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Null means no body, and NetworkClient then opens no output and sets no Content-Type.
     */
    private InputStream body;
    private String contentType;

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setDefineRequestBody(String body, String contentType) {
        setDefineRequestBody(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), contentType);
    }

    /**
     * NetworkClient reads the stream to its end, so each request object carries its body for one
     * send.
     */
    public void setDefineRequestBody(InputStream body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public void setDefineRequestBodyForJson(String body) {
        setDefineRequestBody(body, "application/json");
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public InputStream getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }
}
