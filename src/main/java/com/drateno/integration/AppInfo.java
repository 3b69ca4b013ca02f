/*
 * Reads the host app's versionName from PackageManager for reporting.
 */
package com.drateno.integration;

import android.content.Context;

public class AppInfo {

    /**
     * The host app's versionName, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none. Callers then get "", as they do on
            // any lookup failure.
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
