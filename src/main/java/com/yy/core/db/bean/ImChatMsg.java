/*
 * Holds one chat message as stored in IM_CHAT_MSG by ImChatMsgDao. The DAO fills it through the
 * full constructor or the setters when reading a row, and writes it back through the getters.
 * seqId is the row key: it is null until the DAO inserts the object and copies the new row id into
 * it. Equality and hashing depend on seqId alone. The server sequence fields are filled in later
 * through update.
 */
package com.yy.core.db.bean;

import com.yy.common.proguard.ProguardKeepClass;
import com.yy.core.im.ImMsgState;

@ProguardKeepClass
public class ImChatMsg {
    public boolean isSend;
    public long fromUid;
    public long toUid;
    /**
     * This default applies only to the no-argument and eight-argument constructors; a row whose
     * MSG_TEXT is NULL is read back as null, not as an empty string.
     */
    public String msgText = "";
    public byte chatTextType;
    /**
     * Nullable so that an unsaved message leaves the key column unbound and SQLite assigns it.
     */
    public Long seqId;
    public long sendTime;
    /**
     * Stored as an integer through ImMsgState.Converter; a NULL MSG_STATE column is read back as
     * null instead of this default.
     */
    public ImMsgState msgState = ImMsgState.Invalid;

    public long clientGuid;
    public long serverSeqId;//服务器分配的序号
    public long serverSeqIdEx;

    public String reserve = "";

    public ImChatMsg() {
    }

    /**
     * Leaves clientGuid, serverSeqId and serverSeqIdEx at 0 and reserve empty.
     */
    public ImChatMsg(boolean isSend, long fromUid, long toUid, String msgText, byte chatTextType, Long seqId, long sendTime, ImMsgState msgState) {
        this.isSend = isSend;
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.msgText = msgText;
        this.chatTextType = chatTextType;
        this.seqId = seqId;
        this.sendTime = sendTime;
        this.msgState = msgState;
    }

    /**
     * Used by ImChatMsgDao.readEntity, which passes the arguments in table column order.
     */
    public ImChatMsg(boolean isSend, long fromUid, long toUid, String msgText, byte chatTextType, Long seqId,
                     long sendTime, ImMsgState msgState, long clientGuid, long serverSeqId, long serverSeqIdEx, String reserve) {
        this.isSend = isSend;
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.msgText = msgText;
        this.chatTextType = chatTextType;
        this.seqId = seqId;
        this.sendTime = sendTime;
        this.msgState = msgState;
        this.clientGuid = clientGuid;
        this.serverSeqId = serverSeqId;
        this.serverSeqIdEx = serverSeqIdEx;
        this.reserve = reserve;
    }

    /**
     * Changes only the in-memory fields and returns the same object, so the call can be chained
     * straight into a DAO update.
     */
    public ImChatMsg update(long serverSeqId, long serverSeqIdEx) {
        this.serverSeqId = serverSeqId;
        this.serverSeqIdEx = serverSeqIdEx;
        return this;
    }

    @Override
    public String toString() {
        // Prints only the first eight fields; clientGuid, the server sequence numbers and reserve
        // are not included.
        return "ImChatMsg{" +
                "isSend=" + isSend +
                ", fromUid=" + fromUid +
                ", toUid=" + toUid +
                ", msgText='" + msgText + '\'' +
                ", chatTextType=" + chatTextType +
                ", seqId=" + seqId +
                ", sendTime=" + sendTime +
                ", msgState=" + msgState +
                '}';
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit key into 32 bits the same way Long.hashCode does. For example, seqId 5
        // gives 5, and seqId 4294967297 (high word 1, low word 1) gives 0.
        return (int) (seqId ^ (seqId >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImChatMsg imChatMsg = (ImChatMsg) o;

        // Two messages are equal exactly when their seqIds match, including both being null, so
        // the other fields play no part.
        if (seqId != null ? !seqId.equals(imChatMsg.seqId) : imChatMsg.seqId != null) return false;

        return true;
    }

    public boolean getIsSend() {
        return isSend;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public byte getChatTextType() {
        return chatTextType;
    }

    public void setChatTextType(byte chatTextType) {
        this.chatTextType = chatTextType;
    }

    public Long getSeqId() {
        return seqId;
    }

    public void setSeqId(Long seqId) {
        this.seqId = seqId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public ImMsgState getMsgState() {
        return msgState;
    }

    public void setMsgState(ImMsgState msgState) {
        this.msgState = msgState;
    }

    public long getClientGuid() {
        return clientGuid;
    }

    public void setClientGuid(long clientGuid) {
        this.clientGuid = clientGuid;
    }

    public long getServerSeqId() {
        return serverSeqId;
    }

    public void setServerSeqId(long serverSeqId) {
        this.serverSeqId = serverSeqId;
    }

    public long getServerSeqIdEx() {
        return serverSeqIdEx;
    }

    public void setServerSeqIdEx(long serverSeqIdEx) {
        this.serverSeqIdEx = serverSeqIdEx;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

}
