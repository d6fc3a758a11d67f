/*
 * Offers one static helper that sets a view's layer type to software when the CPU ABI,
 * manufacturer and SDK level all match, leaving the view unchanged otherwise.
 */
package com.yy.mobile.util;

import android.os.Build;
import android.view.View;

/**
 * 硬件加速工具类
 *
 */
public class HardwareAccelerationUtil {
    /**
     * 联想x86平台、SDK低于18时改用软件层
     *
     * @param view
     */
    public static void disableLenovoHardwareLayer(View view) {
        // CPU_ABI must equal x86 exactly, and the manufacturer is compared case-sensitively
        // against three fixed spellings, so other casings do not match.
        if (Build.CPU_ABI.equals("x86") && (Build.MANUFACTURER.equals("LENOVO") || Build.MANUFACTURER.equals("Lenovo") || Build.MANUFACTURER.equals("lenovo"))) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }
}
