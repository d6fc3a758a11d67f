/*
 * Immutable event payload for a delete-friend result, holding the buddy id and a CoreError exactly
 * as given to the constructor.
 */
package com.garvato.core.im.event;

import com.garvato.core.CoreError;

public final class DeleteFriendEventArgs {
    private final long buddyId;
    private final CoreError error;

    public DeleteFriendEventArgs(long buddyId, CoreError error) {
        this.buddyId = buddyId;
        this.error = error;
    }

    public long getBuddyId() {
        return this.buddyId;
    }

    public CoreError getError() {
        return this.error;
    }
}
