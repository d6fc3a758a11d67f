/*
 * Event payload answering a friends-count query with a count and an optional key, which the
 * constructor allows to be null.
 */
package com.garvato.core.im.event;

import android.support.annotation.Nullable;

public class QueryFriendsCountEventArgs {
    private final long count;
    private final String key;

    public QueryFriendsCountEventArgs(@Nullable String key, long count) {
        this.key = key;
        this.count = count;
    }

    public String getKey() {
        return this.key;
    }

    public long getCount() {
        return this.count;
    }
}
