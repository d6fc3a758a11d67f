/*
 * One row of a group message table mapped by ORMLite, adding the group message's own ids, sender
 * and send time to the fields ImMsgInfo shares. local_seq_id is the row's id column, so two
 * messages with the same seqId are the same row. update copies the shared fields through
 * ImMsgInfo.update and then its own, so after a.update(b) the two match in every stored field and
 * in isSendToServer.
 */
package com.yy.core.beardb.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * A message of a group chat (a guild group of its folder).
 */
public class ImGroupMsgInfo extends ImMsgInfo<ImGroupMsgInfo> {

    @DatabaseField(columnName = "local_seq_id", id = true)
    public long seqId;

    @DatabaseField(columnName = "group_id")
    public long groupId;

    @DatabaseField(columnName = "folder_id")
    public long folderId;

    @DatabaseField(columnName = "send_uid")
    public long sendUid;

    @DatabaseField(columnName = "msg_send_timestamp")
    public long timeStamp;

    @Override
    public boolean isSendByMe(long myUid) {
        return sendUid == myUid;
    }

    @Override
    public long getSeqId() {
        return seqId;
    }

    @Override
    public long getSendUid() {
        return sendUid;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * A null info leaves the message unchanged; ImMsgInfo.update also returns at once on null.
     */
    @Override
    public void update(ImGroupMsgInfo info) {
        if (info != null) {
            super.update(info);
            seqId = info.seqId;
            groupId = info.groupId;
            folderId = info.folderId;
            sendUid = info.sendUid;
            timeStamp = info.timeStamp;
        }
    }

    @Override
    public String toString() {
        return "ImGroupMsgInfo{seqId=" + seqId + ", groupId=" + groupId + ", folderId=" + folderId
                + ", sendUid=" + sendUid + ", timeStamp=" + timeStamp + "}";
    }
}
