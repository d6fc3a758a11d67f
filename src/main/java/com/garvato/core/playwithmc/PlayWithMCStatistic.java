/*
 * Holds string codes for statistics reporting: one page id and ten event codes, STAT_EVENT_1
 * through STAT_EVENT_10, each given as a four-digit string.
 */
package com.garvato.core.playwithmc;

public class PlayWithMCStatistic {
    public static final String STAT_EVENT_1 = "0001";
    public static final String STAT_EVENT_10 = "0013";
    public static final String STAT_EVENT_2 = "0002";
    public static final String STAT_EVENT_3 = "0003";
    public static final String STAT_EVENT_4 = "0004";
    public static final String STAT_EVENT_5 = "0005";
    public static final String STAT_EVENT_6 = "0006";
    public static final String STAT_EVENT_7 = "0007";
    public static final String STAT_EVENT_8 = "0008";
    public static final String STAT_EVENT_9 = "0009";
    public static final String STAT_PAGE_ID = "53702";
}
