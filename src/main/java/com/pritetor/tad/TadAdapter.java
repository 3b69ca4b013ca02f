/*
 * Initializes the TAD ad SDK once per singleton instance from the Application, using an app ID
 * from online video-ad config that is stored in TadConstants.appId.
 */
package com.pritetor.tad;

import android.app.Application;

import com.afk.client.ads.ADApplication;
import com.drateno.advert.config.AdOnlineConfig;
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
        // Passes the app ID read from video-ad config. initialized is set only if initSDK returns.
        TadConstants.appId = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd, TadConstants.CHANNEL_CODE, TadConstants.KEY_APPID);
        // No empty check is made here, so initSDK receives the ID even when the config has none.
        ADApplication.getInstance().initSDK(application,TadConstants.appId,false, true);
        initialized = true;
    }
}
