/*
 * A response body, passed unchanged from NetworkClient to the request callbacks.
 */
package com.drateno.http.rest;

/**
 * The body of a response.
 */
public class HttpResult<T> {
    private final T result;

    public HttpResult(T result) {
        this.result = result;
    }

    public T get() {
        return result;
    }
}
