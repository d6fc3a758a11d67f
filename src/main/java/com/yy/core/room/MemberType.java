/*
 * Holds channel member type values as int constants from LEVEL_0 to LEVEL_1000, and each name
 * repeats its own value.
 */
package com.yy.core.room;

/**
 * 频道成员类型的取值。
 */
public class MemberType {
    /**
     * The class only holds constants; nothing here orders, converts or validates them.
     */
    public final static int LEVEL_0 = 0;
    public final static int LEVEL_20 = 20;
    public final static int LEVEL_25 = 25;
    public final static int LEVEL_50 = 50;
    public final static int LEVEL_66 = 66;
    public final static int LEVEL_88 = 88;
    public final static int LEVEL_100 = 100;
    public final static int LEVEL_150 = 150;
    public final static int LEVEL_175 = 175;
    public final static int LEVEL_200 = 200;
    public final static int LEVEL_230 = 230;
    public final static int LEVEL_255 = 255;
    public final static int LEVEL_300 = 300;
    public final static int LEVEL_400 = 400;
    public final static int LEVEL_1000 = 1000;

}
