/*
 * Checks whether a package is installed by asking PackageManager for its info.
 */
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What is installed on the phone.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
