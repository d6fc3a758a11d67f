/*
 * Holds the broadcast case numbers 1 to 5 both as Uint32 and as int, together with a set of string
 * key names. Listeners receive the case key as an int, so the int constants are the ones to
 * compare against.
 */
package com.garvato.core.broadcast.broadcase;

import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * 广播数据格式与解析
 */
public class BroadCastCaseType {

    /** 消息类型 */
    public static final Uint32 caseType1 = new Uint32(1);
    public static final Uint32 caseType2 = new Uint32(2);
    public static final Uint32 caseType3 = new Uint32(3);
    public static final Uint32 caseType4 = new Uint32(4);
    public static final Uint32 caseType5 = new Uint32(5);
    /** 相关字段 */
    /** The case numbers above as the broadcast handlers compare them. */
    public static final int SETTING_REFRESH = 1;
    public static final int IGNORED_CASE = 2;
    public static final int DIALOG_POPUP = 3;
    public static final int CHANNEL_CONFIG_REFRESH = 4;
    public static final int RESERVED_CASE = 5;
    /**
     * These string names have no link in this class to any particular case number.
     */
    public static final String titleKey = "title";
    public static final String contentKey = "content";
    public static final String actionUrlKey = "actionUrl";
    public static final String topsidKey = "topsid";
    public static final String subsidKey = "subsid";
    public static final String anchorUidKey = "anchorUid";

}
