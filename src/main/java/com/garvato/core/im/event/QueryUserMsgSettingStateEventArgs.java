/*
 * Immutable event payload for a message-setting query on one user: an int type and state plus a
 * map of named boolean settings stored as passed.
 */
package com.garvato.core.im.event;

import java.util.Map;

public final class QueryUserMsgSettingStateEventArgs {
    private final int state;
    private final Map<String, Boolean> settings;
    private final int type;
    private final long userId;

    /**
     * Argument order is type, userId, state, settings, which differs from the order the fields are
     * declared.
     */
    public QueryUserMsgSettingStateEventArgs(int type, long userId, int state, Map<String, Boolean> settings) {
        this.type = type;
        this.userId = userId;
        this.state = state;
        this.settings = settings;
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

    public Map<String, Boolean> getSettings() {
        return this.settings;
    }
}
