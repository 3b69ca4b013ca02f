/*
 * Callback for adverts: onEvent reports an ADVERT_EVENT code and onAdError reports an ADVERT_ERROR
 * code, each with the advert code. Here event 5 means the advert failed to display.
 */
package com.drateno.advert.callback;

public interface AdvertCallback {
    int ADVERT_EVENT_CLOSE = 0;
    int ADVERT_EVENT_CLICK = 2;
    int ADVERT_EVENT_LOADED = 3;
    int ADVERT_EVENT_DISPLAY = 4;
    int ADVERT_EVENT_DISPLAY_FAILED = 5;

    int ADVERT_ERROR_COMMON = 0;
    int ADVERT_ERROR_NO_SUPPORT = 1;
    int ADVERT_ERROR_LOADED_FAILED = 2;
    int ADVERT_ERROR_NO_AD = 3;

    void onEvent(int eventCode, String advertCode);

    void onAdError(int errorCode, String errorMessage, String advertCode);
}
