/*
 * Gives the VersionUtils helpers under another name, never as an instance.
 */
package com.yy.mobile.util;

/**
 * The app version helpers of {@link VersionUtils}, asked for under another name.
 */
public class VersionUtil extends VersionUtils {

    private VersionUtil() {
        super("", 0);
    }
}
