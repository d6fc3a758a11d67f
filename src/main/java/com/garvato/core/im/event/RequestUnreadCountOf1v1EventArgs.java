package com.garvato.core.im.event;

public class RequestUnreadCountOf1v1EventArgs {
    private final long buddyId;

    public RequestUnreadCountOf1v1EventArgs(long j) {
        this.buddyId = j;
    }

    public long getBuddyId() {
        return this.buddyId;
    }

    @Override
    public String toString() {
        // The label reads RequestUnreadMsgCountEventArgs rather than the class name.
        return "RequestUnreadMsgCountEventArgs{buddyId=" + this.buddyId + '}';
    }
}
