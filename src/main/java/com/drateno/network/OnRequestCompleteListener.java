/*
 * Callback through which a finished request passes its HttpResponseData to one listener method.
 */
package com.drateno.network;

public interface OnRequestCompleteListener {

    void onYodo1RequestComplete(HttpResponseData responseData);
}
