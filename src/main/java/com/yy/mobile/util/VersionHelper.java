/*
 * Gives the VersionUtils helpers under another name, never as an instance.
 */
package com.yy.mobile.util;

/**
 * The app version helpers of {@link VersionUtils}, asked for under another name.
 */
public class VersionHelper extends VersionUtils {

    private VersionHelper() {
        super("", 0);
    }
}
