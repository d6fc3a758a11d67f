/*
 * Immutable event payload carrying the buddy id of an add-friend attempt and its integer result
 * code, both set once in the constructor.
 */
package com.garvato.core.im.event;

public final class AddFriendEventArgs {
    private final long buddyId;
    private final int resultCode;

    public AddFriendEventArgs(long buddyId, int resultCode) {
        this.buddyId = buddyId;
        this.resultCode = resultCode;
    }

    public long getBuddyId() {
        return this.buddyId;
    }

    public int getResultCode() {
        return this.resultCode;
    }
}
