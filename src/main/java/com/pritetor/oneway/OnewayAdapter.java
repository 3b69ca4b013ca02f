/*
 * Configures the Oneway video SDK once with a publish ID from online ad config, and checks that
 * the manifest declares its ad activity. Each public method has its own guard flag on the single
 * instance from getInstance.
 */
package com.pritetor.oneway;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.advert.config.AdOnlineConfig;
import com.drateno.integration.IntegrationValidator;
import com.drateno.integration.Logger;

import java.util.Arrays;
import java.util.List;

import mobi.oneway.sdk.OnewaySdk;

public class OnewayAdapter {
    private static OnewayAdapter instance;

    public static OnewayAdapter getInstance() {
        if (instance == null) {
            instance = new OnewayAdapter();
        }
        return instance;
    }

    private boolean initialized = false;

    public void init(Activity activity) {
        if (initialized) {
            return;
        }
        // The ID is stored in the shared OnewayConstants.PUBLISH_ID before it is checked.
        OnewayConstants.PUBLISH_ID = AdOnlineConfig.getKeyConfigParam(AdOnlineConfig.PlatformType.Platform_VideoAd, "Oneway", "ad_oneway_publish_id");
        if(TextUtils.isEmpty(OnewayConstants.PUBLISH_ID)){
            Logger.e("AdvertAdapterOneway, video PUBLISH_ID is null");
            // Returning without setting initialized lets a later call retry once the config
            // supplies an ID.
            return;
        }
        OnewaySdk.configure(activity, OnewayConstants.PUBLISH_ID);
        initialized = true;
    }

    private boolean validated = false;

    /**
     * 验证manifest的集成
     */
    public void validateAdsAdapter(Activity activity) {
        if (validated) {
            return;
        }

        // activities
        List<String> activities = Arrays.asList(
                "mobi.oneway.sdk.AdShowActivity"
        );
        IntegrationValidator.validateActivities(activity, activities);

        validated = true;
    }
}
