package com.garvato.core.im.event;

import com.garvato.core.CoreError;

/**
 * Immutable outcome of deleting a friend: the buddy id plus the CoreError passed in.
 */
public final class DeleteFriendEventArgs {
    private final long buddyId;
    private final CoreError error;

    public DeleteFriendEventArgs(long j, CoreError coreError) {
        this.buddyId = j;
        this.error = coreError;
    }

    public long getBuddyId() {
        return this.buddyId;
    }

    public CoreError getError() {
        return this.error;
    }
}
