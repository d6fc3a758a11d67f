/*
 * Integer type codes and three string tab keys used by the discovery page module; none of them
 * carry behavior.
 */
package com.garvato.core.community;

/**
 * 发现页模块常量
 */

public class DiscoveryConstant {
    /**
     * The values run from 1 to 16 but skip 13, so code that switches on them should not assume a
     * contiguous range.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;

    public static final String TAB_WATCH = "TAB_BIZ_WATCH";
    public static final String TAB_SHORTVIDEO = "TAB_BIZ_SHORVIDEO";//小视频
    public static final String TAB_SHENQU = "TAB_BIZ_SHENQU";

}
