/*
 * Carries one outgoing chat message, whose constructor sets type, session, sender, sequence and
 * text; signature and content start null.
 */
package com.yy.core.channel;

/**
 * 发送聊天协议对象
 */
public class SvcTextChat {

	/** 消息类型 **/
	public int type;
	public long sessionId;

	public String text;

	public long sendUid;
	/** 序列号 **/
	public int seq;

	public byte[] signature;
	public byte[] content;

	public SvcTextChat(int type, long sessionId, long sendUid, int seq,
			String text) {
		this.type = type;
		this.sessionId = sessionId;
		this.sendUid = sendUid;
		this.seq = seq;
		this.text = text;
	}

}
