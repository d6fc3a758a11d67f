/*
 * Models one chat message of a channel as a mutable value: the sender's nickname, uid and avatar,
 * the channel sid, the text, a timestamp, and loose extra fields. equals and hashCode use only
 * uid, sid, timeStamp and text, while ordering uses timeStamp alone, so two messages can compare
 * as 0 yet be unequal. copyFrom overwrites a subset of fields from another message, and toString
 * writes most fields out as text.
 */
package com.yy.core.room;

import java.util.Arrays;

/**
 * Comparable is used raw: compareTo takes Object and returns 0 for anything that is not a
 * ChannelMessage, so such values sort as ties.
 */
public class ChannelMessage implements Comparable {

    public static final int MSG_CODE_10 = 10;

    public static final int MSG_CODE_11 = 11;

    public static final int MSG_CODE_12 = 12;

    public static final int MSG_CODE_99 = 99;
    public static final int MSG_CODE_100 = 100;
    public static final int MSG_CODE_101 = 101;
    public static final int MSG_CODE_102 = 102;
    public static final int MSG_CODE_103 = 103;
    public static final int MSG_CODE_104 = 104;
    public static final int MSG_CODE_105 = 105;
    public static final int MSG_CODE_106 = 106;
    public static final int MSG_CODE_107 = 107;
    public static final int MSG_CODE_108 = 108;
    public static final int MSG_CODE_109 = 109;
    public static final int MSG_CODE_110 = 110;
    public static final int MSG_CODE_111 = 111;
    public static final int MSG_CODE_112 = 112;
    public static final int MSG_CODE_113 = 113;
    public static final int MSG_CODE_114 = 114;
    public static final int MSG_CODE_115 = 115;
    public static final int MSG_CODE_116 = 116;
    public static final int MSG_CODE_117 = 117;
    public static final int MSG_CODE_118 = 118;
    public static final int MSG_CODE_119 = 119;
    public ChannelMessage(){

    }
    /**
     * Fields not taken here, such as sendType, lastStamp, params and the extra fields, keep their
     * defaults: 0 for numbers and null for references.
     */
    public ChannelMessage(String nickname, String text, long uid, long sid,
                          long timeStamp, String url,String gifUri, int type,int badgeLevel) {
        this.nickname = nickname;
        this.text = text;
        this.uid = uid;
        this.sid = sid;
        this.timeStamp = timeStamp;
        this.avatarUrl=url;
        this.gifUri=gifUri;
        this.type=type;
        this.badgeLevel=badgeLevel;
    }


    public String nickname;

    public String text;

    public int type = 0;

    public String[] params;


    public long uid;

    public long sid;

    public long timeStamp;

    public long lastStamp;

    public int sendType;

    public int badgeLevel;

    public String avatarUrl;

    public String gifUri;

    public String extraInfo;
    public String extraText1,extraText2;
    public int extraInt1,extraInt2;
    public long extraLong1;
    public long[] extraLongs;
    
    
    
    /**
     * Copies ten fields from msg; params, lastStamp, extraInfo and the other extra fields of this
     * object keep their own values. A null msg throws NullPointerException.
     */
    public void copyFrom(ChannelMessage msg){
    	this.nickname = msg.nickname;
    	this.text = msg.text;

    	this.uid = msg.uid;
    	this.sid = msg.sid;
    	this.timeStamp = msg.timeStamp;
    	this.avatarUrl=msg.avatarUrl;
    	this.gifUri=msg.gifUri;
    	this.type=msg.type;
    	this.sendType = msg.sendType;
        this.badgeLevel=msg.badgeLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ChannelMessage that = (ChannelMessage) o;

        // nickname, type, avatarUrl and the extra fields play no part in equality, so two messages
        // that differ only in those fields are equal.
        if (uid != that.uid) return false;
        if (sid != that.sid) return false;
        if (timeStamp != that.timeStamp) return false;
        return text == null ? that.text == null : text.equals(that.text);
    }

    @Override
    public int hashCode() {
        int result = text != null ? text.hashCode() : 0;
        // Casting uid to int keeps only its low 32 bits, whereas sid and timeStamp fold their high
        // half in with xor. Equal messages still hash alike; for example, uids 5 and 4294967301
        // both add 5.
        result = 31 * result + (int) uid;
        result = 31 * result + (int) (sid ^ (sid >>> 32));
        result = 31 * result + (int) (timeStamp ^ (timeStamp >>> 32));
        return result;
    }

    @Override
    public int compareTo(Object another) {
        if (another instanceof ChannelMessage) {
            long otherStamp = ((ChannelMessage) another).timeStamp;
            // Compares rather than subtracts, because the long difference cast to int could
            // overflow and flip its sign. For example, stamps 100 and 200 give -1.
            return this.timeStamp < otherStamp ? -1 : (this.timeStamp == otherStamp ? 0 : 1);
        }
        return 0;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null params as null instead of throwing.
        return "ChannelMessage{" +
                "nickname='" + nickname + '\'' +
                ", text='" + text + '\'' +
                ", params=" + Arrays.toString(params) +
                ", uid=" + uid +
                ", sid=" + sid +
                ", timeStamp=" + timeStamp +
                ", lastStamp=" + lastStamp +
                ", sendType=" + sendType +
                ", badegLevel=" + badgeLevel+
                ", avatarUrl='" + avatarUrl + '\'' +
                ", gifUri='" + gifUri + '\'' +
                ", type=" + type +
                '}';
    }
}
