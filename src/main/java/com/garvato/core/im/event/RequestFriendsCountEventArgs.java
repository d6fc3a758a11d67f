/*
 * Event payload carrying one optional key for a friends-count request; null is allowed.
 */
package com.garvato.core.im.event;

import android.support.annotation.Nullable;

public class RequestFriendsCountEventArgs {
    private final String key;

    public RequestFriendsCountEventArgs(@Nullable String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }
}
