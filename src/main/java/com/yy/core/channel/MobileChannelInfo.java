/*
 * Models one channel's basic and extra details as public mutable fields. Helpers parse the string
 * session ids into longs, expose the sub-channels read-only and decide whether a role may open the
 * mic. checkMicAuth combines the role with this channel's speakModal and builds its answer through
 * the nested MicAuthResult factories. clone and copy both return a shallow Object.clone copy, so
 * the original and the copy share one subChannels list.
 */
package com.yy.core.channel;

import android.text.TextUtils;

import com.yy.core.room.MobileChannelRole;
import com.yy.mobile.util.BitmapUtil2;
import com.yy.mobile.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileChannelInfo implements Cloneable {
	public static class MicAuthResult {
		public static final String MOBILE_MIC_QUEUE_MSG = "暂不支持从手机端上麦";
		public static final String NO_PERMISSION_MSG = "无开麦权限";
		public boolean allowed;
		public String message;

		static MicAuthResult createAllowed() {
			MicAuthResult result = new MicAuthResult();
			result.allowed = true;
			return result;
		}

		/**
		 * MicQueue mode gets MOBILE_MIC_QUEUE_MSG; any other mode, including a null speakModal,
		 * gets NO_PERMISSION_MSG.
		 */
		static MicAuthResult createDenied(SpeakModal speakModal) {
			MicAuthResult result = new MicAuthResult();
			result.allowed = false;
			if (speakModal == SpeakModal.MicQueue) {
				result.message = MOBILE_MIC_QUEUE_MSG;
			} else {
				result.message = NO_PERMISSION_MSG;
			}

			return result;
		}
	}

	public enum SpeakModal {
		/**
		 * 0 - free to speak, 1 - control by manager, 2 - queueing to speak
		 */
		Free(0), Chair(1), MicQueue(2);
		private int mNumber;

		SpeakModal(int mNumber) {
			this.mNumber = mNumber;
		}

		/**
		 * Returns the code given in the constant's declaration; for example, Chair gives 1.
		 */
		public int number() {
			return mNumber;
		}
	}

	// 基本信息
	public String channelId;
	public String channelName;
	public String channelAlias;
	public String topSid;
	public String subSid;
	public String subChannelSid;
	public boolean guestAccessLimit;
	public String channelLogo;
	public String channelType;
	public long updateTime;
	public String description = "";// 频道描述
	public String ownerUid;
	public String ownerAvatar;
	public String ownerLogo;
	public String ownerName;
	public int userCount;
	public int maxUsers;
	// 附加信息

	public SpeakModal speakModal;
	public String speakModalName;
	public List<MobileChannelInfo> subChannels = new ArrayList<MobileChannelInfo>();
	public boolean micLocked;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public String toString() {
		return "MobileChannelInfo{" + "channelId='" + channelId + '\''
				+ ", subSid='" + subSid + '\'' + ", speakModal=" + speakModal
				+ ", speakModalName='" + speakModalName + '\'' + ", topSid='"
				+ topSid + '\'' + ", channelName='" + channelName + '\''
				+ ", channelLogo='" + channelLogo + '\''
				+ ", guestAccessLimit='" + guestAccessLimit + '\'' + '}';
	}

	/**
	 * Returns 0 when topSid is null, empty or throws NumberFormatException on parsing, so a 0
	 * result cannot tell a missing id from one that failed to parse.
	 */
	public long getTopSidLong() {
		long topSidLong = 0;
		if (topSid != null && !TextUtils.isEmpty(topSid)) {
			try {
				topSidLong = BitmapUtil2.parseLong(topSid);
			} catch (NumberFormatException e) {
			}
		}
		return topSidLong;
	}

	/**
	 * Follows the same rule as getTopSidLong, applied to subSid.
	 */
	public long getSubSidLong() {
		long subSidLong = 0;
		if (subSid != null && !TextUtils.isEmpty(subSid)) {
			try {
				subSidLong = BitmapUtil2.parseLong(subSid);
			} catch (NumberFormatException e) {
			}
		}
		return subSidLong;
	}

	/**
	 * Follows the same rule as getTopSidLong, applied to subChannelSid.
	 */
	public long getSubChannelSidLong() {
		long subChannelSidLong = 0;
		if (subChannelSid != null && !TextUtils.isEmpty(subChannelSid)) {
			try {
				subChannelSidLong = BitmapUtil2.parseLong(subChannelSid);
			} catch (NumberFormatException e) {
			}
		}
		return subChannelSidLong;
	}

	public List<MobileChannelInfo> getSubChannels() {
		// Returns a read-only view of the live list: callers cannot add or remove entries, but
		// later changes to subChannels show through it.
		return Collections.unmodifiableList(subChannels);
	}

	public String getTrimmedChannelName() {
		return channelName == null ? "" : channelName.trim();
	}

	/**
	 * Admin power allows the mic in any mode; otherwise only Free mode allows it. The role must
	 * not be null, because it is dereferenced first. For example, a non-admin in Chair mode is
	 * denied with NO_PERMISSION_MSG.
	 */
	public MicAuthResult checkMicAuth(MobileChannelRole mobileChannelRole) {
		if (mobileChannelRole.hasAdminPower() || speakModal == SpeakModal.Free) {
			return MicAuthResult.createAllowed();
		} else {
			return MicAuthResult.createDenied(speakModal);
		}
	}

	/**
	 * If cloning throws, the error is logged and null is returned; because the class implements
	 * Cloneable, Object.clone does not throw here.
	 */
	public MobileChannelInfo copy() {
		MobileChannelInfo channelInfo = null;
		try {
			channelInfo = (MobileChannelInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.error(this, e);
		}
		return channelInfo;
	}
}
