/*
 * Immutable event payload for a message-setting update: the setting type, the user id it applies
 * to and the new int state, passed in that order.
 */
package com.garvato.core.im.event;

public final class UpdateUserMsgSettingStateEventArgs {
    private final int state;
    private final int type;
    private final long userId;

    public UpdateUserMsgSettingStateEventArgs(int type, long userId, int state) {
        this.type = type;
        this.userId = userId;
        this.state = state;
    }

    public int getType() {
        return this.type;
    }

    public long getUserId() {
        return this.userId;
    }

    public int getState() {
        return this.state;
    }
}
