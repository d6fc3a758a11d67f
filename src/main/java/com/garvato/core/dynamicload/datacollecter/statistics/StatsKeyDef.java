/*
 * Shared string constants for dynamic-load statistics: the download report type and the uid field
 * key.
 */
package com.garvato.core.dynamicload.datacollecter.statistics;

public class StatsKeyDef {
    public static final String DOWNLOAD = "download";
    public static final String UID = "uid";
}
