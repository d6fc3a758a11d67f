/*
 * Base message type. compareTo casts its argument and hands it to compareWith, which returns 0
 * here, so plain instances all compare equal unless a subclass overrides compareWith or compareTo.
 */
package com.yy.im.chat;

public class ImMessageInfo<T extends ImMessageInfo> implements Comparable {

    public enum MessageType {
		/**单聊消息类型，来自好友*/
		FRIEND_CHAT,
		/**单聊消息类型，来自陌生人*/
		STRANGER_CHAT,
		HELLO_CHAT,
		/**群聊消息类型*/
		GROUP_CHAT,
		/**添加好友*/
		FRIEND_ADD,
		/**申请加入群*/
		GROUP_APPLY,
		/**群管理员邀请消息*/
		GROUP_INVITE,
		/**未知*/
		UNKNOW;
	}
    
	/**
	 * 
	 * 消息状态的枚举类
	 * 
	 */
	public enum Status {
		/**接收的消息*/
		RECV,
		/**已发送的消息*/
		SENDED,
		/**未发送的消息*/
		UNSEND,
		/**正在发送的消息*/
		SENDDING,
		/**对方拒绝*/
		UNPASS,
		/**接受*/
		PASSED
	}

	/******************* 消息内容 ******************/

	public String msgText;
	public boolean flag;
	public long localSeqId;
	public long timeStamp = 0;
	public MessageType messageType;
	public Status status;

	/******************* 好友Info ******************/
	/** 用户UID*/
	public long sendUid;

	@Override
	public int compareTo(Object anotherMessage) {
		// The unchecked cast erases to ImMessageInfo, so an argument that is not a message throws
		// ClassCastException.
		return compareWith((T) anotherMessage);
	};

	public int compareWith(T anotherMessage) {
		return 0;
	};
}
