/*
 * Immutable event payload holding one unread message count, fixed at construction.
 */
package com.garvato.core.im.event;

public final class NewUnreadMessageEventArgs {
    private final int unreadCount;

    public NewUnreadMessageEventArgs(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }
}
