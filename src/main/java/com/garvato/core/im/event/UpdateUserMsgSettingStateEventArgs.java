package com.garvato.core.im.event;

public final class UpdateUserMsgSettingStateEventArgs {
    private final int state;
    private final int type;
    private final long userId;

    /**
     * Argument order is type, user id, state, the same as the query event's first three.
     */
    public UpdateUserMsgSettingStateEventArgs(int i, long j, int i2) {
        this.type = i;
        this.userId = j;
        this.state = i2;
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
