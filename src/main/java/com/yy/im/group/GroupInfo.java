/*
 * Holds one IM group's profile fields on top of ImProfileInfo and carries them across Android
 * component boundaries as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so adding or moving a field means changing both methods together. The
 * nested enum converts the integer receive-mode code kept in mMsgRecvMode to named modes and back.
 */
package com.yy.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.im.ImProfileInfo;

public class GroupInfo extends ImProfileInfo {
	/**
	 * Only this id decides equals, so two instances with the same id are equal whatever their
	 * other fields hold.
	 */
	public long mGroupId = 0;
	public long mAliasId;
	public int mCreateTime;
	public String mGroupDesc;
	public String mGroupBulletin;
	public short mCategory, mSubCategory;
	public boolean mIsPrivate, mAllowAdhocChat;
	public int mAuthMod, mTopicMod;
	public int mLogoIndex;
	public String mLogoUrl;
	public int mMsgRecvMode;
	
	public enum GroupMsgRcvMode
	{
		Msg_Rcv_Beat, 		// 消息提醒
		Msg_Rcv_Default, 	// 默认模式
		Msg_Rcv_Invalid, 	// 对群无效
		Msg_Rcv_Pop, 		// 消息弹窗
		Msg_Rcv_Sum, 		// 只接收摘要
		Msg_Rcv_Forbidden; 	// 屏蔽所有消息
		
		public int getValue() {
			// Beat gives 1, Sum 2, Invalid 255 and Pop 0, while Default and Forbidden both fall
			// through to 1, so getMode(Msg_Rcv_Forbidden.getValue()) returns Msg_Rcv_Beat.
			return this == Msg_Rcv_Beat ? 1 : (this == Msg_Rcv_Sum ? 2 : (this == Msg_Rcv_Invalid ? 255 : (this == Msg_Rcv_Pop ? 0 : 1)));
		}
		
		public static GroupMsgRcvMode getMode(int recvMode) {
			switch(recvMode) {
				case 0:
					return Msg_Rcv_Pop;
				case 1: 
					return Msg_Rcv_Beat;
				case 2: 
					return Msg_Rcv_Sum;
				case 255:
					return Msg_Rcv_Invalid;
				// Any code other than 0, 1, 2 or 255 maps here; no code maps to Msg_Rcv_Forbidden.
				default :
					return Msg_Rcv_Default;
			}
		}
	}

	public GroupInfo() {
		
	}
	
	public GroupInfo(int groupId) {
		mGroupId = groupId;
	}
	
	public GroupInfo(Parcel in) {
    	// writeToParcel stores the enum's ordinal, and the int read here is passed to
    	// ProfileType.toValue.
    	mProfileType = ProfileType.toValue(in.readInt());
    	mGroupId = in.readLong();
    	mAliasId = in.readLong();
    	mCreateTime = in.readInt();
    	mLogoIndex = in.readInt();
    	mLogoUrl = in.readString();
    	
    	mProfileName = in.readString();
    	mRemarkName = in.readString();
    	mGroupDesc = in.readString();
    	mGroupBulletin = in.readString();
    	// Both category fields were written as ints from shorts, so the cast restores them
    	// exactly.
    	mCategory = (short) in.readInt();
    	mSubCategory = (short) in.readInt();
    	// Booleans travel as 1 or 0; any non-zero int reads back as true.
    	mIsPrivate = in.readInt() != 0;
    	mAllowAdhocChat = in.readInt() != 0;
    	mAuthMod = in.readInt();
    	mTopicMod = in.readInt();
    	
    	mMsgRecvMode = in.readInt();
	}
	 
    public static final Parcelable.Creator<GroupInfo> CREATOR = new Parcelable.Creator<GroupInfo>() {
        
        @Override
        public GroupInfo createFromParcel(Parcel in) {
           return new GroupInfo(in);
        }
        
        @Override
        public GroupInfo[] newArray(int size) {
          return new GroupInfo[size];
        }
    };

    @Override
	public String toString() {
		return "GroupInfo{" +
		           "mGid=" + mGroupId +
                       ", mLogoIndex=" + mLogoIndex +
                       ", mGroupName='" + mProfileName + '\'' +
                       ", mGroupBulletin='" + mGroupBulletin + '\'' +
		       '}';
	}
	
	@Override
	public int describeContents() {
	    return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
	    out.writeInt(mProfileType.ordinal());
	    out.writeLong(mGroupId);
	    out.writeLong(mAliasId);
	    out.writeInt(mCreateTime);
	    out.writeInt(mLogoIndex);
	    out.writeString(mLogoUrl);
	    
	    out.writeString(mProfileName);
	    out.writeString(mRemarkName);
	    out.writeString(mGroupDesc);
	    out.writeString(mGroupBulletin);
	    out.writeInt(mCategory);
	    out.writeInt(mSubCategory);
	    out.writeInt(mIsPrivate ? 1 : 0);
	    out.writeInt(mAllowAdhocChat ? 1 : 0);
        out.writeInt(mAuthMod);
        out.writeInt(mTopicMod);
        out.writeInt(mMsgRecvMode);
    }

    @Override
    public boolean equals(Object o) {
        boolean bRet = true;
        if (this == o) {
            bRet = true;
        } else if (!(o instanceof GroupInfo)) {
            bRet = false;
        } else {
            GroupInfo b = (GroupInfo) o;
            if (b == null) {
                bRet = false;
            } else if (this.mGroupId != b.mGroupId) {
                bRet = false;
            }
        }
        return bRet;
    }
}
