/*
 * Integer message-type constants. Static fields initialize in order, so NEXT_MSG takes counter's
 * value 0 and counter then becomes 1.
 */
package com.yy.peiwan.plugin;

public class StepMsgDef {

    public static final int MSG_TYPE_1 = 1;
    public static final int MSG_TYPE_2 = 2;
    public static final int MSG_TYPE_3 = 3;
    public static final int MSG_TYPE_4 = 4;

    private static int counter = 0;
    public static final int NEXT_MSG = counter++;
}
