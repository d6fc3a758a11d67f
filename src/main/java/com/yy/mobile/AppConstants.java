/*
 * Holds build switches derived from the product flavor.
 */
package com.yy.mobile;

import com.garvato.core.Constant;

/**
 * Build-wide switches of the main plug-in, derived from the product flavor it was built for.
 */
public final class AppConstants {

    /** The product flavor of the yym108 build. */
    public static final String YYM108_FLAVOR = "yym108and";

    private AppConstants() {
    }

    /** True when this is the yym108 build, which uses its own third-party ids. */
    public static boolean isYym108App() {
        // The call goes through equals on the constant, so a null flavor gives false.
        return YYM108_FLAVOR.equals(Constant.PRODUCT_FLAVOR);
    }

    /**
     * The yym108 build shows the new discovery page with its fixed tabs; other builds take the
     * discovery tabs from the server's tab config.
     */
    public static boolean isNewDiscoverEnabled() {
        // This switch simply follows isYym108App.
        return isYym108App();
    }
}
