/*
 * Moment module constants: three string extra keys and three distinct int codes that select a
 * moment list type.
 */
package com.yy.peiwan.moment;

/**
 * 动态模块常量
 */

public class MomConstant {
    public static final String uidKey = "extra_uid";
    public static final String momentListSpKey = "extra_moment_list_sp";
    public static final String momentTypeKey = "extra_moment_type";

    public static final int typeLatest = 1;
    public static final int typeFollow = 2;
    public static final int typeNearby = 3;//附近动态
}
