/** Stand-in for the Chartboost SDK: only the members this library calls; each call is logged. Not the real SDK. */
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level {
        ALL
    }
}
