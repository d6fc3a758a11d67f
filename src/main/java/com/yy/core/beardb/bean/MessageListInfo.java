/*
 * Stores one entry of the conversation list in the ORMLite table msg_list_info: the peer or group
 * ids, display name and icon, the latest message preview, unread count, send status and pin time.
 * Entries are built from a group record, a group message, a one-to-one message or another entry,
 * and the updateBy overloads later patch them in place. The message constructors and the entry
 * merge pass each new sendTime to updateOnTopTime, which keeps a pinned entry's onTopTime at its
 * newest message. compareTo ranks entries newest first against a timestamp.
 */
package com.yy.core.beardb.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yy.common.mLog.MLog;
import com.yy.common.util.StringUtils;

import java.io.Serializable;

@DatabaseTable(tableName = "msg_list_info")
public class MessageListInfo implements Serializable,Comparable<Long> {

    /**
     * Fixed so that serialized instances stay compatible when fields change; changing it makes
     * earlier serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = -1805832830069506818L;

    /**
     * 系统消息默认Id
     */
    public static final long SYS_MSG_ID = 100000;
    /**
     * Each of these constants is reused below as the columnName of its field, so outside code can
     * address those columns by the same string.
     */
    public static final String FIELD_MSG_TYPE = "msgType";

    public static final String FIELD_SEND_TIME = "sendTime";
    public static final String FIELD_ON_TOP_TIME = "onTopTime";

    public static final String FIELD_ENTITY_ID = "entityId";
    public static final String FIELD_UNREAD_COUNT = "unreadCount";
    public static final String FIELD_REVERSE3 = "reverse3";

    public static final String SYS_MSG_NAME = "消息助手";

    /**
     * The database fills this in on insert, so it stays 0 on objects that were never stored;
     * updateBy(MessageListInfo) checks for that 0.
     */
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField(columnName = FIELD_ENTITY_ID)
    public long entityId;                                                        //私聊个人ID / 公会ID / 家族ID
    @DatabaseField
    public long parentId;                                                        //群组ID / 好友ID
    @DatabaseField
    public String entityName;
    @DatabaseField
    public String entityIconUrl;
    @DatabaseField
    public int entityIconIndex;
    @DatabaseField
    public String msg;
    @DatabaseField(columnName = FIELD_UNREAD_COUNT)
    public int unreadCount;                                                        //未读数量
    @DatabaseField
    public String msgUserName;
    @DatabaseField
    public long msgUserId;
    @DatabaseField(columnName = FIELD_SEND_TIME)
    public long sendTime;                                                        //发送时间
    /**
     * ENUM_STRING stores the constant's name, so renaming a Status or MsgType constant stops
     * existing rows from mapping back.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    public Status status; //消息发送状态
    @DatabaseField(canBeNull = false, columnName = FIELD_MSG_TYPE , dataType = DataType.ENUM_STRING)
    public MsgType msgType;                                                 //0：公会1v1   1：好友1v1  2：公会群聊 3：系统消息
    /**
     * 0 means not pinned; updateOnTopTime only moves a positive value forward and never sets one
     * from 0.
     */
    @DatabaseField(columnName = FIELD_ON_TOP_TIME)
    public long onTopTime;
    @DatabaseField(columnName = FIELD_REVERSE3)
    public String reverse3;                                                //用于其他用途的字段   

    /**
     * This field and the next have no DatabaseField, so they are not stored in the table and are 0
     * again when a row is loaded.
     */
    public int gradeLevel;                                                        //用户等级
    public int orderSwitchStatus;                                        //当前接单开关状态

    @Override
    public String toString() {
        return "MessageListInfo{" +
                "id=" + id +
                ", entityId=" + entityId +
                ", parentId=" + parentId +
                ", entityName='" + entityName + '\'' +
                ", entityIconUrl='" + entityIconUrl + '\'' +
                ", entityIconIndex=" + entityIconIndex +
                ", msg='" + msg + '\'' +
                ", unreadCount=" + unreadCount +
                ", msgUserName='" + msgUserName + '\'' +
                ", msgUserId=" + msgUserId +
                ", sendTime=" + sendTime +
                ", status=" + status +
                ", msgType=" + msgType +
                ", onTopTime=" + onTopTime +
                ", reverse3='" + reverse3 + '\'' +
                ", gradeLevel=" + gradeLevel +
                ", orderSwitchStatus=" + orderSwitchStatus +
                '}';
    }



    public enum MsgType {
        SOCIATY /* 公会1v1*/, PERSONAL /*好友1v1*/, GROUP_CHAT /*公会群聊*/, SYSTEM /*系统消息*/;
    }

    public enum Status {
        UNREAD /*未读*/, READED /*已读*/, SENDED /*已发送*/, UNSEND /*未发送*/;
    }

    /**
     * Compares with a bare timestamp, not with another entry, and reverses natural order: with
     * sendTime 200, an argument of 100 gives -1 and 300 gives 1, so newer entries sort first. A
     * null argument throws on unboxing.
     */
    @Override
    public int compareTo(@NonNull Long another) {
        return sendTime == another ? 0 : sendTime > another ? -1 : 1;
    }

    /**
     * ORMLite creates rows through this constructor and then sets msgType from the non-null
     * column, so the SOCIATY default only lasts on new objects, which can then be stored without a
     * null msgType.
     */
    public MessageListInfo() {
        msgType = MsgType.SOCIATY;
    }

    /**
     * 加入群组
     */

    public MessageListInfo(ImGroupInfo info) {
        // A null group only logs an error; every field keeps its Java default, msgType included.
        if (info != null) {
            this.entityId = info.getEntityId();
            this.parentId = info.groupId;
            this.entityName = info.getTitle();
            this.entityIconIndex = info.logoIndex;
            this.entityIconUrl = info.logoUrl;
            this.msgType = MsgType.SOCIATY;
        } else {
            MLog.error(this, "ImGroupInfo is null");
        }
    }

    public MessageListInfo(ImGroupMsgInfo info) {
        if (info != null) {
            this.entityId = info.groupId;
            this.parentId = info.groupId;
            this.msgUserId = info.sendUid;
            this.msgUserName = info.nickName;
            this.msg = info.msgText;
            this.msgType = MsgType.SOCIATY;

            this.sendTime = info.getTimeStamp();

            updateOnTopTime(this.sendTime);

            // Any sendType other than 32, 33 or 34 leaves status null.
            switch (info.sendType) {
                case 32:
                case 34:
                    this.status = Status.UNSEND;
                    break;
                case 33:
                    this.status = Status.SENDED;
                    break;
            }
        }
    }

    /**
     * 私聊
     */
    public MessageListInfo(Im1v1MsgInfo info, long entityId) {
        // entityId comes from the caller and is set even when info is null; parentId takes the
        // sender's uid.
        this.entityId = entityId;
        if (info != null) {
            this.parentId = info.sendUid;
            this.entityIconUrl = info.senderIcon;

            this.msg = info.msgText;

            this.msgType = MsgType.PERSONAL;
            this.sendTime = info.getTimeStamp();

            this.reverse3 = info.reverse3;

            updateOnTopTime(this.sendTime);
            switch (info.sendType) {
                case 32:
                case 34:
                    this.status = Status.UNSEND;
                    break;
                case 33:
                    this.status = Status.SENDED;
                    break;
            }
        }
    }

    /**
     * Keeps the generated id, so the copy refers to the same table row as the source.
     */
    public MessageListInfo(MessageListInfo info) {
        if (info != null) {
            this.id = info.id;
            this.entityId = info.entityId;
            this.parentId = info.parentId;
            this.entityName = info.entityName;
            this.entityIconUrl = info.entityIconUrl;
            this.entityIconIndex = info.entityIconIndex;
            this.unreadCount = info.unreadCount;
            this.msgUserId = info.msgUserId;
            this.msgUserName = info.msgUserName;
            this.msg = info.msg;
            this.msgType = info.msgType;
            this.sendTime = info.sendTime;
            this.status = info.status;
            this.gradeLevel = info.gradeLevel;
        }
    }

    /**
     * A blank name or URL, or an index of -1, counts as absent and never overwrites the current
     * value.
     */
    public void updateBy(ImGroupInfo info) {
        if (info != null) {
            if (!StringUtils.isEmpty(info.groupName))
                this.entityName = info.groupName;
            if (!StringUtils.isEmpty(info.logoUrl))
                this.entityIconUrl = info.logoUrl;
            if (info.logoIndex != -1)
                this.entityIconIndex = info.logoIndex;
        }
    }

    /**
     * Overwrites preview, sender and time without checks, even with null text, and leaves
     * onTopTime and status as they were.
     */
    public void updateBy(ImGroupMsgInfo info) {
        if (info != null) {
            this.msg = info.msgText;
            this.msgUserName = info.nickName;
            this.msgUserId = info.sendUid;
            this.sendTime = info.getTimeStamp();
        }
    }

    public void updateBy(MessageListInfo info) {
        if (info != null) {
            // Takes the incoming id only when this entry has none, so an unsaved entry gains the
            // stored row's id.
            if (this.id == 0) {
                this.id = info.id;
            }
            if (!TextUtils.isEmpty(info.msg)) {
                this.msg = info.msg;
            }
            if (!TextUtils.isEmpty(info.msgUserName)) {
                this.msgUserName = info.msgUserName;
            }
            if (info.msgUserId != 0) {
                this.msgUserId = info.msgUserId;
            }
            // Copied without checks: an incoming 0 clears the unread count, and a null reverse3
            // clears that field.
            this.unreadCount = info.unreadCount;

            this.reverse3 = info.reverse3;

            // A zero sendTime keeps the current time; any other value replaces it and may advance
            // a pinned entry's onTopTime.
            if (info.sendTime != 0) {
                MLog.info("MessageListInfo", "sendTime :" + sendTime + " info sendTime :" + info.sendTime);
                this.sendTime = info.sendTime;
                updateOnTopTime(this.sendTime);
            }

        }
    }


    /**
     * 置顶的item 按时间排序
     * 1 以新消息时间为更新时间
     * 2 旧时间不变
     *
     * @param sendTime 新消息时间
     */
    private void updateOnTopTime(long sendTime) {
        //已经置顶了 按新消息时间排序
        if (this.onTopTime > 0 && this.onTopTime < sendTime) {
            // Example: onTopTime 500 and sendTime 800 give 800; sendTime 300 keeps 500; onTopTime
            // 0 stays 0, so this never pins an entry.
            this.onTopTime = sendTime;
        }
    }
}
