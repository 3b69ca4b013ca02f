package com.pritetor.tad;

import android.app.Application;

import com.afk.client.ads.ADApplication;
import com.drateno.integration.Logger;

public class TadAdapter {
    private static TadAdapter instance;

    public static TadAdapter getInstance() {
        if (instance == null) {
            instance = new TadAdapter();
        }
        return instance;
    }

    private boolean initialized = false;

    public void init(Application application) {
        if (initialized) {
            return;
        }

        Logger.i("AdvertCoreTad.init()=======");
        // Passes the fixed string "appid"; TadConstants.appId is not read here. initialized is set
        // only if initSDK returns.
        ADApplication.getInstance().initSDK(application,"appid",false, true);
        initialized = true;
    }
}
