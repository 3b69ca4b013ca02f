/*
 * Receives a request's typed HttpResult through onSucceed or onFailed, each with an int what.
 */
package com.drateno.network;

import com.drateno.http.rest.HttpResult;

public interface RequestCallback<T> {

    void onSucceed(int what, HttpResult<T> result);

    void onFailed(int what, HttpResult<T> result);
}
