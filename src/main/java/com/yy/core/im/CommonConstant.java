/*
 * Holds two string keys, each spelled exactly like its constant name.
 */
package com.yy.core.im;

public class CommonConstant {

    public static final String CHAT_MSG_NOTICE_SETTING_SWITCH = "CHAT_MSG_NOTICE_SETTING_SWITCH";
    public static final String NOTICE_SHOW_CONTENT_SETTING_SWITCH = "NOTICE_SHOW_CONTENT_SETTING_SWITCH";

}
