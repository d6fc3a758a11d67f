/*
 * Event payload asking for the unread message count of one buddy.
 */
package com.garvato.core.im.event;

public class RequestUnreadCountOf1v1EventArgs {
    private final long buddyId;

    public RequestUnreadCountOf1v1EventArgs(long buddyId) {
        this.buddyId = buddyId;
    }

    public long getBuddyId() {
        return this.buddyId;
    }

    @Override
    public String toString() {
        // Logged under the label RequestUnreadMsgCountEventArgs rather than this class's name.
        return "RequestUnreadMsgCountEventArgs{buddyId=" + this.buddyId + '}';
    }
}
