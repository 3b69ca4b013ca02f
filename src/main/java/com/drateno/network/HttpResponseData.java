/*
 * Wraps a response body string; getResponseObject builds one for each answer passed to
 * OnRequestCompleteListener.
 */
package com.drateno.network;

public class HttpResponseData {
    private final String responseString;

    public HttpResponseData(String responseString) {
        this.responseString = responseString;
    }

    public String getResponseString() {
        return responseString;
    }
}
