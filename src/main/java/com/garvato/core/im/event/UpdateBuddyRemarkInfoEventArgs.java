/*
 * Immutable and holds no uid, so the event itself does not say which friend's remark changed.
 */
package com.garvato.core.im.event;

/**
 * Posted when a friend's remark has been updated, with the new remark.
 */
public final class UpdateBuddyRemarkInfoEventArgs {
    private final String remark;

    public UpdateBuddyRemarkInfoEventArgs(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
