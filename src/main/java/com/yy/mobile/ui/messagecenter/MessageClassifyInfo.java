/*
 * Plain mutable bean with getters and setters; every field starts at zero or null until set.
 */
package com.yy.mobile.ui.messagecenter;

/**
 * One kind of message of the message center (official notices, follows, comments ...): its name,
 * icon, latest message and unread count.
 */
public class MessageClassifyInfo {

    /**
     * MessageCenterPresenter uses this as the list row id and passes it, with the name, to the
     * history screen.
     */
    private int classifyId;
    private String name;
    private String iconUrl;
    /**
     * Shown as a row's second line in the message center list.
     */
    private String lastMessage;
    private long lastTime;
    /**
     * Above zero, the center list shows it after the name, as "name  (3)" for three unread.
     */
    private int unreadCount;

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
