/*
 * Answers which app build is running by comparing Constant.PRODUCT_FLAVOR with the known flavor
 * names, and derives feature switches from that answer.
 */
package com.yy.mobile.model.constant;

import com.garvato.core.Constant;
import com.yy.mobile.config.AppConfig;

/**
 * Which build of the app this is, read from the product flavor it was built for, and the switches
 * that follow from it.
 */
public final class ConstantsAppInfoUtil {

    /** The main app's flavor; the other builds (such as yym108) carry their own names. */
    public static final String MAIN_APP_FLAVOR = "yymand";
    public static final String LITE_APP_FLAVOR = "yymliteand";
    public static final String WATERMELON_APP_FLAVOR = "watermelonand";

    private ConstantsAppInfoUtil() {
    }

    public static boolean isMainApp() {
        return MAIN_APP_FLAVOR.equals(Constant.PRODUCT_FLAVOR);
    }

    public static boolean isOtherApp() {
        // This is true for every flavor except "yymand", lite and watermelon included, and also
        // for a null flavor.
        return !isMainApp();
    }

    public static boolean isLiteVersion() {
        return LITE_APP_FLAVOR.equals(Constant.PRODUCT_FLAVOR);
    }

    public static boolean isWatermelonApp() {
        return WATERMELON_APP_FLAVOR.equals(Constant.PRODUCT_FLAVOR);
    }

    /** Other builds than the main app take the drop-down config for every page. */
    public static boolean isDropdownAlwaysEnabled() {
        // This switch and isNearbyEnabled are always opposite: exactly one of them is true for any
        // build.
        return isOtherApp();
    }

    /** The nearby tab is the main app's. */
    public static boolean isNearbyEnabled() {
        return isMainApp();
    }

    public static boolean isDebug() {
        // Unlike the other checks here, this one reads the runtime config rather than the flavor.
        return AppConfig.getInstance().isDebuggable();
    }
}
