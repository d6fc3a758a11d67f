/*
 * Holds integer codes for the blacklist relation between the current user and another user, with
 * helpers that map a code to display text, test for a blocking code and flip a code.
 */
package com.yy.core.blacklist;

public class BlackConstants {
    public static final int STATUS_NONE = 0 ;
    public static final int STATUS_BLOCKED_BY_OTHER = 1 ;
    public static final int STATUS_BLOCKED_OTHER = 2 ;
    public static final int STATUS_MUTUAL = 3 ;
    public static final int STATUS_UNKNOWN = 4 ;

    /** 获取状态文案 */
    public static String getStatusText(int status){
        String text = "" ;
        // Any code without a case here, such as STATUS_MUTUAL or STATUS_UNKNOWN, returns the empty
        // string.
        switch (status){
            case STATUS_NONE:
            case STATUS_BLOCKED_OTHER:
                text = "对方已被您拉黑" ;
                break;
            case STATUS_BLOCKED_BY_OTHER:
                text = "您已被对方拉黑" ;
                break;
        }
        return text ;
    }


    public static boolean isBlockedStatus(int status){
        return status == STATUS_BLOCKED_BY_OTHER || status == STATUS_UNKNOWN || status == STATUS_MUTUAL ;
    }

    /** 主动拉黑的状态，逆状态 */
    public static int reverseStatus(int status){
        // Swaps the two one-sided codes and maps NONE and MUTUAL onto each other; STATUS_UNKNOWN
        // or any other value falls through to -1.
        switch (status){
            case STATUS_NONE:
                return STATUS_MUTUAL ;
            case STATUS_BLOCKED_BY_OTHER:
                return STATUS_BLOCKED_OTHER ;
            case STATUS_BLOCKED_OTHER:
                return STATUS_BLOCKED_BY_OTHER ;
            case STATUS_MUTUAL:
                return STATUS_NONE ;
        }

        return -1 ;
    }


}
