/*
 * Holds a global flag that TakeMasterCardView checks; while it is false, the card stays hidden.
 */
package com.yy.mobile.ui.task.master;

public class TakeMasterCardHelper {

    public static final String TAG = "TakeMasterCardHelper";
    public static boolean showMasterCard = false;

}
