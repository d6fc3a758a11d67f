/*
 * An immutable event: the constructor fixes both counts and the getters only read them, so a
 * changed count means posting a new instance.
 */
package com.garvato.core.im.event;

/**
 * Posted when the number of unread messages behind the message entrance changes.
 */
public final class NewUnreadMsgEntranceCountEventArgs {
    /** Unread messages that are shown with their number, and those shown as a dot. */
    private final int strongCount;
    private final int weakCount;

    /**
     * The order is strong, then weak; swapping the arguments swaps the numbered count and the
     * dotted one.
     */
    public NewUnreadMsgEntranceCountEventArgs(int strongCount, int weakCount) {
        this.strongCount = strongCount;
        this.weakCount = weakCount;
    }

    public int getStrongCount() {
        return strongCount;
    }

    public int getWeakCount() {
        return weakCount;
    }
}
