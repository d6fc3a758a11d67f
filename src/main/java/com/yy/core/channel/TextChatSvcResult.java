/*
 * Holds the reply to a text chat request: a resultCode, the uid, the session id, a sequence number
 * and extra protocol fields kept as byte arrays keyed by int. The RESULT_CODE constants run from 0
 * to 21 and then 23 and 24. STATUS_CODE constants 1 to 4 sit beside them, although no field in
 * this class holds a status. extraData has no initializer, so it stays null until assigned.
 */
package com.yy.core.channel;

import android.util.SparseArray;

/***
 * 协议返回结果
 **/
public class TextChatSvcResult {
	/*** 错误信息 ***/
	public static final int RESULT_CODE_0 = 0;
	public static final int RESULT_CODE_1 = 1;
	public static final int RESULT_CODE_2 = 2;
	public static final int RESULT_CODE_3 = 3;
	public static final int RESULT_CODE_4 = 4;
	public static final int RESULT_CODE_5 = 5;
	public static final int RESULT_CODE_6 = 6;
	public static final int RESULT_CODE_7 = 7;
	public static final int RESULT_CODE_8 = 8;
	public static final int RESULT_CODE_9 = 9;
	public static final int RESULT_CODE_10 = 10;
	public static final int RESULT_CODE_11 = 11;
	public static final int RESULT_CODE_12 = 12;
	public static final int RESULT_CODE_13 = 13;
	public static final int RESULT_CODE_14 = 14;
	public static final int RESULT_CODE_15 = 15;
	public static final int RESULT_CODE_16 = 16;
	public static final int RESULT_CODE_17 = 17;
	public static final int RESULT_CODE_18 = 18;
	public static final int RESULT_CODE_19 = 19;
	public static final int RESULT_CODE_20 = 20;
	public static final int RESULT_CODE_21 = 21;

	public static final int RESULT_CODE_23 = 23;
	public static final int RESULT_CODE_24 = 24;

	public static final String EMPTY_TEXT = "";

	public static final int STATUS_CODE_1 = 1;
	public static final int STATUS_CODE_2 = 2;
	public static final int STATUS_CODE_3 = 3;
	public static final int STATUS_CODE_4 = 4;
	// ///////////////////返回数据////////////////////
	/** 错误码 **/
	public int resultCode;
	public long uid;
	/** 频道号 **/
	public long sessionId;
	/**
	 * This is a long while SvcTextChat.seq is an int, so comparing a reply with its request widens
	 * the int.
	 */
	public long seq;

	/** 扩展协议字段 **/
	public SparseArray<byte[]> extraData;

}
