/*
 * Holds a one-to-one message: its receiver, chat type and push flag, on top of the fields it
 * inherits. It builds the key that identifies a sent message and orders messages by time.
 */
package com.yy.im.chat;

/**
 * A one-to-one chat message. chatType tells who it goes to: 0 a friend, 10 a stranger, 11 a
 * greeting.
 */
public class Im1v1MessageInfo extends ImMessageInfo<Im1v1MessageInfo> {

    public long receiverUid;
    public int chatType;
    public boolean needPush;

    /** The key of a sent message while it waits for its reply: receiver and local sequence id. */
    public String getMsgKey() {
        // For example, receiverUid 42 with localSeqId 7 gives the key "42_7".
        return receiverUid + "_" + localSeqId;
    }

    /** Orders by time. */
    @Override
    public int compareWith(Im1v1MessageInfo another) {
        // An earlier timeStamp compares as smaller; two equal stamps give 0.
        return Long.compare(timeStamp, another.timeStamp);
    }
}
