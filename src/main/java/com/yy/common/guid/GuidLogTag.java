/*
 * Shared log tag constant used by the GUID classes for their messages.
 */
package com.yy.common.guid;

public interface GuidLogTag {
    public static final String LOG_TAG = "GUID_LOG";
}
