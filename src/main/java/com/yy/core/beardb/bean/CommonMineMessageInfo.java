/*
 * Maps one "my message" row for ORMLite, with a generated id, text, sender name and photo, send
 * time, sender uid, gid and fid defaulting to 0, and a message type stored as its enum name and
 * never null. The name constants match the column names the annotations use, so queries can refer
 * to columns through them.
 */
package com.yy.core.beardb.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.yy.core.im.utils.TimeUtils;

import java.io.Serializable;

/**
 * 我的消息对象
 */
public class CommonMineMessageInfo implements Serializable {

	/**
	 * Column names shared with the annotations below; changing one renames the stored column.
	 */
	public static final String MSGTYPE_FIELD_NAME = "msgType";
	public static final String ID_FIELD_NAME = "id";
	public static final String SENDTIME_FIELD_NAME = "sendTime";
	public static final String SENDERUID_FIELD_NAME = "senderUid";
	public static final String SENDERGID_FIELD_NAME = "senderGid";
	public static final String SENDERFID_FIELD_NAME = "senderFid";
	
	public static final String FIELD_NICK = "senderName";
	public static final String FIELD_PHOTO_URL = "senderPhotoUrl";
	/**
	 * ID
	 */
	@DatabaseField(generatedId = true)
	public long id;

	/**
	 * 文本内容
	 */
	@DatabaseField
	public String msgText;

	/**
	 * 发送者昵称
	 */
	@DatabaseField(columnName = FIELD_NICK)
	public String senderName;

	/**
	 * 发送者头像
	 */
	@DatabaseField(columnName = FIELD_PHOTO_URL)
	public String senderPhotoUrl;

	/**
	 * 发送时间
	 */
	@DatabaseField(columnName = SENDTIME_FIELD_NAME)
	public long sendTime;

	/**
	 * 发送者Uid
	 */
	@DatabaseField(columnName = SENDERUID_FIELD_NAME, defaultValue = "0")
	public long senderUid = 0;

	/**
	 * 发送群Uid
	 */
	@DatabaseField(columnName = SENDERGID_FIELD_NAME, defaultValue = "0")
	public long senderGid = 0;

	/**
	 * 发送文聊Uid
	 */
	@DatabaseField(columnName = SENDERFID_FIELD_NAME, defaultValue = "0")
	public long senderFid = 0;

	/**
	 * 我的消息类型MineMsgType
	 */
	@DatabaseField(columnName = MSGTYPE_FIELD_NAME, dataType = DataType.ENUM_STRING, canBeNull = false)
	public MineMsgType msgType;

	/**
	 * 获取格式化后的发送时间
	 */
	public String getSenderTimeFormatString() {
		// Formatting is left to TimeUtils.formatRelativeDate, which is given the raw sendTime.
		return TimeUtils.formatRelativeDate(sendTime);
	}
}
