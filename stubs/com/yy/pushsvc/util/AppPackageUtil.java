// Stands in for the push SDK's AppPackageUtil: asks the system whether a service of a package is running.
package com.yy.pushsvc.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class AppPackageUtil {
    private AppPackageUtil() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String packageName, String serviceClassName) {
        if (context == null || serviceClassName == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && serviceClassName.equals(info.service.getClassName())
                    && (packageName == null || packageName.equals(info.service.getPackageName()))) {
                return true;
            }
        }
        return false;
    }
}
