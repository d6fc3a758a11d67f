/*
 * Makes the ScreenUtil helpers reachable through this name; it cannot be instantiated.
 */
package com.yy.mobile.util;

/**
 * The screen size and dp conversion of {@link ScreenUtil}, asked for under another name.
 */
public class DimensionManager extends ScreenUtil {

    private DimensionManager() {
    }
}
