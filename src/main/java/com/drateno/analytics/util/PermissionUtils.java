package com.drateno.analytics.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";


    /**
     * Checks the grant recorded for the package named by CommonUtils.getPackageName. It is true
     * only for PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission) {
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(permission, CommonUtils.getPackageName(context));
    }


}
