/*
 * Group chat message that is ordered by timeStamp and matched by identity fields. Both compareTo
 * and compareWith route into compareByTime, so sorting a list of these gives oldest first.
 */
package com.yy.im.chat;

import com.duowan.mobile.utils.IMLog;

/**
 * 
 * 群消息实体类
 * 
 * 
 */
public class ImGroupMessageInfo extends ImMessageInfo implements Comparable {

	// 群ID
	public long groupId;
	// 会话文件夹ID
	public long folderId;
	public String fromNickName;

	@Override
	public int compareTo(Object obj) {
		// The cast means comparing against a message that is not an ImGroupMessageInfo throws
		// ClassCastException.
		return compareByTime((ImGroupMessageInfo) obj);
	}

	@Override
	public int compareWith(ImMessageInfo another) {
		return compareByTime((ImGroupMessageInfo) another);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (obj instanceof ImGroupMessageInfo) {
			ImGroupMessageInfo msgInfo = (ImGroupMessageInfo) obj;
			// Two messages are equal when sender, group, folder and local sequence id all match;
			// timeStamp and text are not compared.
			return (sendUid == msgInfo.sendUid && groupId == msgInfo.groupId
					&& folderId == msgInfo.folderId && localSeqId == msgInfo.localSeqId);
		}
		return false;
	}

	public int compareByTime(ImGroupMessageInfo another) {
		if (another == null) {
			IMLog.warn(this, "another msg null");
			// A null argument is logged and yields -1, so this message ranks below null.
			return -1;
		} else if (this.timeStamp > another.timeStamp)
			return 1;
		else if (this.timeStamp < another.timeStamp)
			return -1;
		else
			return 0;
	}

	@Override
	public String toString() {
		return "ImGroupMessageInfo{" + ", localSeqId=" + localSeqId
				+ ", timeStamp=" + timeStamp + ", sendUid=" + sendUid
				+ ", groupId=" + groupId + ", folderId=" + folderId
				+ ", fromNickName=" + fromNickName + ", msgText='" + msgText
				+ '\'' + '}';
	}
}
