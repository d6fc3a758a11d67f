/*
 * Shared constants: codes for single and group conversations, plus string keys for notice, voice,
 * vibrate, push and message switches and a first-entry flag.
 */
package com.yy.core.im.core;

public class Constant {
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_GROUP = 2;


    public static final String NOTICE_SETTINGS_KEY = "notice_settings";
    public static final String VOICE_SWITCH_KEY = "voice_switch";
    public static final String VIBRATE_SWITCH_KEY = "vibrate_switch";
    public static final String CHAT_PUSH_SWITCH_KEY = "chat_push_switch";
    public static final String MSG_PAI_SWITCH_KEY = "msg_pai_switch";
    public static final String MSG_QIANG_SWITCH_KEY = "msg_qiang_switch";
    public static final String KEY_IS_FIRST_ENTER = "key_is_first_enter";


}
