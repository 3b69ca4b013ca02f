/*
 * Implements the four game callbacks, appending one line per call: the kind, the number, then the
 * advert code.
 */
package com.drateno.advert;

import com.drateno.advert.callback.AdvertCallback;
import com.drateno.advert.callback.InterstitialLoadCallback;
import com.drateno.advert.video.VideoAdvertCallback;
import com.drateno.advert.video.VideoLoadCallback;

import java.util.ArrayList;
import java.util.List;

/** The game's callbacks: each call they receive, in order. */
public class Recorder implements InterstitialLoadCallback, AdvertCallback, VideoAdvertCallback, VideoLoadCallback {
    /**
     * Public so tests can compare it directly with a list of expected lines.
     */
    public final List<String> calls = new ArrayList<>();

    @Override
    public void onResult(int result, String advertCode) {
        calls.add("result " + result + " " + advertCode);
    }

    @Override
    public void onReload(int result, String advertCode) {
        calls.add("reload " + result + " " + advertCode);
    }

    @Override
    public void onEvent(int eventCode, String advertCode) {
        calls.add("event " + eventCode + " " + advertCode);
    }

    @Override
    public void onAdError(int errorCode, String errorMessage, String advertCode) {
        // errorMessage is left out, so expected lines do not depend on the wording of any SDK's
        // message.
        calls.add("error " + errorCode + " " + advertCode);
    }
}
