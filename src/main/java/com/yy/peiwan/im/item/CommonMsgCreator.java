/*
 * Maps a MessageListInfo to its ICommonMsg row model, or null when none applies.
 */
package com.yy.peiwan.im.item;

import com.yy.core.beardb.bean.MessageListInfo;
import com.yy.core.msgcenter.bean.MessageListAdapterInfo;

/**
 * 公共模块,统一消息类型,创建公共消息模型工具类
 */
public class CommonMsgCreator {

	/**
	 * 根据MessageListInfo创建ICommonMsg
	 */
	public static ICommonMsg createCommonMsg(MessageListInfo info) {
		ICommonMsg msg = null;
		if (info != null) {
			// Adapter info goes to CenterMsgItem whatever its msgType; otherwise only PERSONAL
			// yields a model, while SYSTEM and other types, like null info, return null.
			if (info instanceof MessageListAdapterInfo) {
				msg =new CenterMsgItem((MessageListAdapterInfo) info);
			} else {
				if (info.msgType == MessageListInfo.MsgType.PERSONAL) {
					// 个人消息
					msg = new PersonalChatMsg(info);
				} else if (info.msgType == MessageListInfo.MsgType.SYSTEM) {
					// 系统消息
				}
			}
		}

		return msg;
	}
}
