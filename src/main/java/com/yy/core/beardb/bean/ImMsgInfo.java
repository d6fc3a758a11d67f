/*
 * Base of the stored message rows: it holds the columns both message kinds share and leaves ids,
 * sender and time to the subclass through the abstract getters. The type parameter is the subclass
 * itself, so update takes the same kind of message, and a subclass can override it, call
 * super.update and then copy its own fields. Fields marked transient have no DatabaseField, so
 * they live only in memory and are also skipped by Java serialization.
 */
package com.yy.core.beardb.bean;

import com.j256.ormlite.field.DatabaseField;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * What every stored IM message has, 1v1 or group: its text, who sent it under which name, its
 * type and its send and read state. sendType is 32 while sending, 33 once sent and 34 when sending
 * failed; readType 16 unread, 17 read and 18 read by the peer. A subclass keeps its own ids and
 * time.
 */
public abstract class ImMsgInfo<T extends ImMsgInfo<T>> implements Serializable {

    public static final int SEND_TYPE_SENDING = 32;
    public static final int SEND_TYPE_SENT = 33;
    public static final int SEND_TYPE_FAILED = 34;
    /** msgRawType of a message the app builds itself rather than one a user sent. */
    public static final int RAW_TYPE_SYSTEM = 1;
    /** The "type" in reverse3 of a good-morning message. */
    public static final String TYPE_MORNING = "morning";

    @DatabaseField(columnName = "msg_text")
    public String msgText;

    @DatabaseField(columnName = "nick_name")
    public String nickName;

    @DatabaseField(columnName = "sender_icon")
    public String senderIcon;

    @DatabaseField(columnName = "msg_type")
    public int msgType;

    @DatabaseField(columnName = "msg_raw_type")
    public int msgRawType;

    @DatabaseField(columnName = "send_type")
    public int sendType;

    @DatabaseField(columnName = "read_type")
    public int readType;

    @DatabaseField(columnName = "msg_status")
    public int msgStatus;

    /** A local file of the message's media (image or voice). */
    @DatabaseField(columnName = "path")
    public String path;

    @DatabaseField
    public String reverse1;

    @DatabaseField
    public String reverse2;

    @DatabaseField
    public String reverse3;

    /** Whether the message was sent to the server (not only stored); not stored. */
    public transient boolean isSendToServer;

    /** Screen state: its media is loading, its animation has run. */
    public transient boolean isLoading;
    public transient boolean animated;

    /**
     * myUid is compared with the subclass's own sender id.
     */
    public abstract boolean isSendByMe(long myUid);

    public abstract long getSeqId();

    public abstract long getSendUid();

    public abstract long getTimeStamp();

    public abstract void setTimeStamp(long timeStamp);

    /** Marks the message as one the app built itself. */
    public void setSystemMsg() {
        msgRawType = RAW_TYPE_SYSTEM;
    }

    /**
     * Whether the message's extra data (reverse3, a JSON object) marks it as a good-morning
     * message: its "type" is "morning".
     */
    public boolean isMorningMsg(String extra) {
        if (extra == null || extra.length() == 0) {
            return false;
        }
        try {
            // extra is passed in rather than read from reverse3. Worked cases: {"type":"morning"}
            // gives true; {} gives false because optString returns an empty string; text that is
            // not a JSON object, such as [1], throws JSONException and gives false.
            return TYPE_MORNING.equals(new JSONObject(extra).optString("type"));
        } catch (JSONException e) {
            return false;
        }
    }

    /** Copies the fields every message has from info; null changes nothing. */
    public void update(T info) {
        if (info == null) {
            return;
        }
        msgText = info.msgText;
        nickName = info.nickName;
        senderIcon = info.senderIcon;
        msgType = info.msgType;
        msgRawType = info.msgRawType;
        sendType = info.sendType;
        readType = info.readType;
        msgStatus = info.msgStatus;
        path = info.path;
        reverse1 = info.reverse1;
        reverse2 = info.reverse2;
        reverse3 = info.reverse3;
        // isLoading and animated are not copied, so screen state stays with this object; the
        // subclass's ids and time are left to its own update.
        isSendToServer = info.isSendToServer;
    }
}
