/*
 * Answers whether a package is installed by asking the PackageManager for its info.
 * isWeChatInstalled applies the same check to WECHAT_PACKAGE.
 */
package com.yy.peiwan.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about other apps on the phone.
 */
public class AppInfoUtils {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        // The lookup throws NameNotFoundException when the package is absent, which gives false. A
        // null context or null name also counts as not installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, WECHAT_PACKAGE);
    }
}
