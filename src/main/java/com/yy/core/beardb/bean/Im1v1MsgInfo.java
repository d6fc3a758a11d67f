/*
 * Holds one one-to-one chat message row for ORMLite, keyed by local_seq_id, on top of the fields
 * ImMsgInfo provides. Equality and hashing use only seqId, so two records with the same local
 * sequence id count as the same message. update copies another record's fields in place. peerUid
 * has no column annotation and is only kept in memory.
 */
package com.yy.core.beardb.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Im1v1MsgInfo extends ImMsgInfo<Im1v1MsgInfo> implements Serializable {

    public static final String SEQ_ID_COLUMN_NAME = "seq_id";
    public static final String SEQ_ID_EX_COLUMN_NAME = "seq_id_ex";
    public static final String IS_SEND = "isSend";

    /**
     * 发送者id
     */
    @DatabaseField(columnName = "send_uid")
    public long sendUid;

    @DatabaseField(columnName = "local_seq_id", id = true)
    public long seqId;

    /**
     * 发送时间戳
     */
    @DatabaseField(columnName = "msg_send_timestamp")
    public long timeStamp;

    /**
     * 是否是已经发送出去的消息
     */
    @DatabaseField(columnName = IS_SEND)
    public boolean isSend;

    /**
     * 本地guid
     */
    @DatabaseField
    public long clientGuid;

    /**
     * 全局的seqid
     */
    @DatabaseField(columnName = SEQ_ID_COLUMN_NAME)
    public long globSeqid;

    /**
     * 全局的seqid_ex
     */
    @DatabaseField(columnName = SEQ_ID_EX_COLUMN_NAME)
    public long globSeqIdEx;

    /**
     * Stored under its field name, since no columnName is given.
     */
    @DatabaseField
    public int mParam;
    
    /**
     * 对方的uid
     */
    public long peerUid;
    
    /**
     * ORMLite builds rows through a no-argument constructor.
     */
    public Im1v1MsgInfo() {
		super();
	}

	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Im1v1MsgInfo that = (Im1v1MsgInfo) o;

        return seqId == that.seqId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int: seqId 0x100000002 gives 0x100000002 ^ 0x1, whose low 32
        // bits are 3.
        return (int) (seqId ^ (seqId >>> 32));
    }

	@Override
	public String toString() {
		return "Im1v1MsgInfo{sendUid=" + sendUid + ", seqId=" + seqId + ", timeStamp=" + timeStamp + ", path='" + path + "', isSend=" + isSend + ", clientGuid=" + clientGuid + ", globSeqid=" + globSeqid + ", globSeqIdEx="
				+ globSeqIdEx + ", mParam=" + mParam + ", peerUid=" + peerUid + "}";
	}

	@Override
	public boolean isSendByMe(long myUid) {
        return isSend;
    }

    @Override
    public long getSeqId() {
        return seqId;
    }

    @Override
    public long getSendUid() {
        return sendUid;
    }

    public String getNick() {
        // reverse1 is used when it is non-empty, otherwise nickName.
        return TextUtils.isEmpty(reverse1) ? nickName : reverse1;
    }
    
    @Override
    public long getTimeStamp() {
        return timeStamp;
    }
    
    @Override
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
     }

	@Override
	public void update(Im1v1MsgInfo info) {
		// A null argument leaves this record unchanged. Because seqId is copied too, equals and
		// hashCode change afterwards.
		if(null!=info) {
			super.update(info);
			this.sendUid = info.sendUid;
			this.seqId = info.seqId;
			this.timeStamp = info.timeStamp;
			this.isSend = info.isSend;
			this.clientGuid = info.clientGuid;
			this.globSeqid = info.globSeqid;
			this.globSeqIdEx = info.globSeqIdEx;
			this.mParam = info.mParam;
			this.peerUid = info.peerUid;
			this.path = info.path;
		} 
	}
	
}
