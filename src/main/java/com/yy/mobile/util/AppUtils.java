/*
 * Makes the version helpers of VersionUtils reachable through this name; the private constructor
 * stops anyone from making an instance.
 */
package com.yy.mobile.util;

/**
 * The app version helpers of {@link VersionUtils}, asked for under another name.
 */
public class AppUtils extends VersionUtils {

    private AppUtils() {
        super("", 0);
    }
}
