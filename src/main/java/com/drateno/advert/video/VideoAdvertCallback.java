/*
 * Reports a shown video's events and errors, each tagged with the network's code.
 */
package com.drateno.advert.video;

/**
 * Events of a shown video: 4 display, 2 click, 5 completed, 0 close.
 */
public interface VideoAdvertCallback {

    void onEvent(int eventCode, String advertCode);

    void onAdError(int errorCode, String errorMessage, String advertCode);
}
