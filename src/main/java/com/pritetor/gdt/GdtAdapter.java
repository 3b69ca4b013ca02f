/*
 * A singleton that, on its first call, passes the GDT ad activity and download service class names
 * to the integration validator, then skips later calls.
 */
package com.pritetor.gdt;

import android.app.Activity;

import com.drateno.integration.IntegrationValidator;

import java.util.Arrays;

public class GdtAdapter {
    private static GdtAdapter instance;
    private GdtAdapter() {}
    public static GdtAdapter getInstance() {
        if (instance == null) {
            instance = new GdtAdapter();
        }
        return instance;
    }

    /**
     * Set after both validator calls return, so an exception from either leaves it false and the
     * next call retries.
     */
    private boolean validated = false;
    public void validateAdsAdapter(Activity activity) {
        if (!validated) {

            IntegrationValidator.validateActivities(activity,
                    Arrays.asList("com.qq.e.ads.ADActivity"));
            IntegrationValidator.validateServices(activity,
                    Arrays.asList("com.qq.e.comm.DownloadService"));
            validated = true;
        }

    }

}
