/*
 * Declares one-to-one chat: registering receivers of reply events, sending, syncing and pulling
 * message sequences at login, acknowledging server sequences, uploading read marks and a
 * verification call. All calls except sendChatMsg return an int status, and results come back
 * later as events.
 */
package com.yy.im.chat;

import java.util.Map;

/**
 * One-to-one chat: sending, the message sequences pulled from the server and the read marks.
 * Replies come as events to the objects given to register.
 */
public interface IMChat {

    /** The highest sequence pair of the messages received so far, with its database row id. */
    class MsgSequence {
        public long id;
        public long maxSeq;
        public long maxSeqEx;
    }

    int register(Object callBack);

    int unregister(Object callBack);

    /** Gives the message its local sequence id, sender and time, and sends it. */
    Im1v1MessageInfo sendChatMsg(Im1v1MessageInfo msg);

    int syncMsgSequence();

    int loginPullImMsg();

    int sendSeqAck(long windowSeqId, long serverSeqId, long sendPktTy, int status);

    /**
     * The uid is boxed and can be passed as null; the shown code does not say how a null uid is
     * handled.
     */
    int uploadSeqRead(Long uid, MsgSequence msgSequence);

    int sendCaVerify(long srcUid, String imSid, Map<Integer, String> payLoad);
}
