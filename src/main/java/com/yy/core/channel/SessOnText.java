/*
 * Holds one received message: the session it arrived in, the sender's uid and nickname, its text,
 * and extra payloads keyed by int.
 */
package com.yy.core.channel;

import android.util.SparseArray;

/**
 * 接收消息的模型
 */
public class SessOnText {

	public static final int TYPE_1 = 1;

	public static final int TYPE_2 = 2;

	public static final int TYPE_3 = 3;

	public static final int TYPE_4 = 4;

	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int TYPE_8 = 8;

	public long sessionId;

	public long senderUid;

	public String nickname;

	public String text;

	public static final String EMPTY_TEXT = "";

	/**
	 * Starts empty rather than null, so readers can call get directly; an absent key gives null.
	 */
	public SparseArray<byte[]> extraData = new SparseArray<byte[]>();
}
