/*
 * Immutable event payload reporting the unread message count for one buddy.
 */
package com.garvato.core.im.event;

public final class QueryUnreadCountOf1v1EventArgs {
    private final long buddyId;
    private final int unreadCount;

    public QueryUnreadCountOf1v1EventArgs(long buddyId, int unreadCount) {
        this.buddyId = buddyId;
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public long getBuddyId() {
        return this.buddyId;
    }

    @Override
    public String toString() {
        // Prints the label QueryUnreadMsgCountEventArgs and field unreadMsgCount, not this class's
        // names, e.g. {unreadMsgCount=3, buddyId=42}.
        return "QueryUnreadMsgCountEventArgs{unreadMsgCount=" + this.unreadCount + ", buddyId=" + this.buddyId + '}';
    }
}
