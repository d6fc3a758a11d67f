/*
 * Groups integer activity codes as public constants, where each name carries its own value, so
 * ACTIVITY_CODE_6100 is 6100.
 */
package com.yy.mobile.ui.common;

public class ActivityCodes {

    /**
     * The constants are not in numeric order (1002 comes after 7200), so check the whole list for
     * a value before adding a new code.
     */
    public static final int ACTIVITY_CODE_1001 = 1001;
    public static final int ACTIVITY_CODE_2001 = 2001;
    public static final int ACTIVITY_CODE_2002 = 2002;
    public static final int ACTIVITY_CODE_2003 = 2003;
    public static final int ACTIVITY_CODE_6100 = 6100;
    public static final int ACTIVITY_CODE_6101 = 6101;
    public static final int ACTIVITY_CODE_6102 = 6102;
    public static final int ACTIVITY_CODE_6103 = 6103;
    public static final int ACTIVITY_CODE_6900 = 6900;
    public static final int ACTIVITY_CODE_7100 = 7100;
    public static final int ACTIVITY_CODE_7200 = 7200;
    public static final int ACTIVITY_CODE_1002 = 1002;
    public static final int ACTIVITY_CODE_4002 = 4002;
    public static final int ACTIVITY_CODE_4003 = 4003;
    public static final int ACTIVITY_CODE_2005 = 2005;
    public static final int ACTIVITY_CODE_2006 = 2006;
    public static final int ACTIVITY_CODE_5005 = 5005;
    public static final int ACTIVITY_CODE_2007 = 2007;
}
