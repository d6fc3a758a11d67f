/*
 * Provides static checks for device location and a request for location permission.
 * isLocationEnabled asks the location manager whether the providers are switched on.
 * hasLocationPermission checks granted permissions in the way that fits the OS level.
 * requestLocationPermission asks for the permissions at runtime, or on older systems shows a toast
 * that sends the user to settings. Each method returns false, or does nothing, when given a null
 * context.
 */
package com.yy.mobile.ui.social.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class LocationService {
    private static final String TAG = "LocationService";
    /**
     * This request code is passed with each runtime request, so the activity's permission-result
     * callback can tell these results apart from other requests.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 101;

    public static boolean isLocationEnabled(Context context) {
        if (context != null) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false; // GPS提供者状态
            boolean network_enabled = false; // 网络提供者状态

            if (locationManager != null) {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }

            // Both providers must be on. If only GPS or only network location is enabled, or the
            // location manager is missing, the result is false.
            if (gps_enabled && network_enabled){ // GPS和网络都打开的情况下才算是允许定位
                return true;
            }
        }
        return false;
    }

    public static boolean hasLocationPermission(Context context) {
        if (context != null) {
            // From Marshmallow on, permissions are granted at runtime, so the check goes through
            // ContextCompat. Below that, the package manager reports what was granted at install.
            // In both branches, holding either the coarse or the fine permission is enough.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean location_coarse = ContextCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                boolean location_fine = ContextCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                if (location_coarse || location_fine) {
                    return true;
                }
            }
            else {
                PackageManager pm = context.getPackageManager();
                boolean location_coarse = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                boolean location_fine = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                        context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                if (location_coarse || location_fine) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void requestLocationPermission(Context context) {
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The context must be an Activity here, otherwise the cast throws
                // ClassCastException. Coarse and fine permissions are requested in two separate
                // calls that share the same request code.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_CODE_LOCATION_PERMISSION);
                ActivityCompat.requestPermissions((Activity) context,
                        new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, REQUEST_CODE_LOCATION_PERMISSION);
            }
            else {
                // Below M the app cannot prompt for the permission, so the user is told to turn on
                // location access in the system settings instead.
                Toast.makeText(context, "已禁止“Lumen”读取位置信息的权限，" +
                        "请到设置-安全-应用权限管理-打开Lumen定位", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
