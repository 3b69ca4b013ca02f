/** Stand-in for the Tapjoy SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
