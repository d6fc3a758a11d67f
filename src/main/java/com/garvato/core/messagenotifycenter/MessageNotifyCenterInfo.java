/*
 * A row of an ORMLite table: each annotated field is a column. id is generated by the database,
 * and messageId is declared unique, so the table holds at most one row per message id. toString
 * prints only ids, status and time, so the body, title, merge text and delete statuses stay out of
 * logs.
 */
package com.garvato.core.messagenotifycenter;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A message of the message center as kept in the local database: its ids, classify and template,
 * its status (0 unread) and time, whether it merges several messages, and its XML body.
 */
@DatabaseTable(tableName = "MessageNotifyCenterInfo")
public class MessageNotifyCenterInfo {
    /**
     * The database assigns this on insert. It is separate from messageId, which comes with the
     * message.
     */
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * unique makes the database reject a second row with the same messageId.
     */
    @DatabaseField(columnName = "messageId", unique = true)
    public long messageId;
    @DatabaseField(columnName = "classifyId")
    public int classifyId;
    @DatabaseField(columnName = "templateId")
    public int templateId;
    @DatabaseField(columnName = "messageStatus")
    public int messageStatus;
    @DatabaseField(columnName = "messageTime")
    public long messageTime;
    @DatabaseField(columnName = "ismerger")
    public int ismerger;
    @DatabaseField(columnName = "mergertext")
    public String mergertext;
    @DatabaseField(columnName = "title")
    public String title;
    /** The XML body the templates read their fields from. */
    @DatabaseField(columnName = "message")
    public String message;
    @DatabaseField(columnName = "messageNativeDeleteStatus")
    public int messageNativeDeleteStatus;
    @DatabaseField(columnName = "messageSeverDeleteStatus")
    public int messageSeverDeleteStatus;

    @Override
    public String toString() {
        return "MessageNotifyCenterInfo{messageId=" + messageId + ", classifyId=" + classifyId + ", templateId="
                + templateId + ", messageStatus=" + messageStatus + ", messageTime=" + messageTime + "}";
    }
}
