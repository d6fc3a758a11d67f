/*
 * Immutable event payload pairing a buddy id with a name; note the constructor takes the name
 * first, then the id.
 */
package com.garvato.core.im.event;

public final class BuddyInfoChangedEventArgs {
    private final long buddyId;
    private final String name;

    public BuddyInfoChangedEventArgs(String name, long buddyId) {
        this.name = name;
        this.buddyId = buddyId;
    }

    public String getName() {
        return this.name;
    }

    public long getBuddyId() {
        return this.buddyId;
    }
}
