/*
 * Integer codes grouped into series by their leading digit (1xxx through 8xxx), and each
 * constant's value is the number in its own name.
 */
package com.yy.peiwan.baseui.common;

/**
 * 各个功能模块Activity的code
 */
public class ActivityCodes {

    /**
     * These static final int fields have constant initializers, so they are compile-time constants
     * copied into callers' bytecode, and changing a value means recompiling every class that uses
     * it.
     */
    public final static int ACTIVITY_CODE_1001 = 1001;
    public final static int ACTIVITY_CODE_1002 = 1002;

    public final static int ACTIVITY_CODE_2001 = 2001;
    public final static int ACTIVITY_CODE_2002 = 2002;
    public final static int ACTIVITY_CODE_2003 = 2003;
    public final static int ACTIVITY_CODE_2005 = 2005;
    public final static int ACTIVITY_CODE_2006 = 2006;
    public final static int ACTIVITY_CODE_2007 = 2007;

    public final static int ACTIVITY_CODE_3001 = 3001;
    public final static int ACTIVITY_CODE_3002 = 3002;

    public final static int ACTIVITY_CODE_4001 = 4001;
    public final static int ACTIVITY_CODE_4002 = 4002;
    public final static int ACTIVITY_CODE_4003 = 4003;

    public final static int ACTIVITY_CODE_5001 = 5001;
    public final static int ACTIVITY_CODE_5002 = 5002;
    public final static int ACTIVITY_CODE_5003 = 5003;
    public final static int ACTIVITY_CODE_5005 = 5005;

    public final static int ACTIVITY_CODE_6100 = 6100;
    public final static int ACTIVITY_CODE_6101 = 6101;
    public final static int ACTIVITY_CODE_6102 = 6102;
    public final static int ACTIVITY_CODE_6103 = 6103;
    public final static int ACTIVITY_CODE_6900 = 6900;

    public final static int ACTIVITY_CODE_7100 = 7100;
    public final static int ACTIVITY_CODE_7200 = 7200;

    public final static int ACTIVITY_CODE_8100 = 8100;
    public final static int ACTIVITY_CODE_8101 = 8101;
    public final static int ACTIVITY_CODE_8102 = 8102;
    public final static int ACTIVITY_CODE_8900 = 8900;
}
