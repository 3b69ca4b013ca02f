/*
 * A lazily created singleton. On the first call it passes the AdMob ad activity class name to the
 * integration validator, then skips every later call.
 */
package com.pritetor.admob;

import android.app.Activity;

import com.drateno.integration.IntegrationValidator;

import java.util.Arrays;

public class AdMobAdapter {
    private static AdMobAdapter instance;
    private AdMobAdapter() {}
    public static AdMobAdapter getInstance() {
        if (instance == null) {
            instance = new AdMobAdapter();
        }
        return instance;
    }

    /**
     * Set only after the validator call returns, so later calls on this instance skip the check.
     */
    private boolean validated = false;
    public void validateAdsAdapter(Activity activity) {
        if (!validated) {

            IntegrationValidator.validateActivities(activity,
                    Arrays.asList("com.google.android.gms.ads.AdActivity"));
            validated = true;
        }

    }
}
