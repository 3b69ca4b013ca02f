/*
 * Delivers a video load outcome, tagged with the code of the network that loaded it.
 */
package com.drateno.advert.video;

/**
 * Load result of a video: 1 loaded, 2 failed. Some adapters report through onReload instead of
 * onResult.
 */
public interface VideoLoadCallback {

    void onResult(int result, String advertCode);

    void onReload(int result, String advertCode);
}
