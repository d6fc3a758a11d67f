/*
 * Event payload carrying a user id and a string-keyed map of portrait values; the id is a boxed
 * Long, so it may be null.
 */
package com.garvato.core.im.event;

import java.util.Map;

public final class UpdatePortraitEventArgs {
    private final Map<String, String> portraits;
    private final Long userId;

    public UpdatePortraitEventArgs(Long userId, Map<String, String> portraits) {
        this.userId = userId;
        this.portraits = portraits;
    }

    public Long getUserId() {
        return this.userId;
    }

    public Map<String, String> getPortraits() {
        return this.portraits;
    }
}
