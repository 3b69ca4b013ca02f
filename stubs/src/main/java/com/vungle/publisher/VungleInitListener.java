/** Stand-in for the Vungle Publisher SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.vungle.publisher;

public interface VungleInitListener {
    void onSuccess();

    void onFailure(Throwable error);
}
