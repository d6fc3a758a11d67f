package com.garvato.core.im.event;

import android.support.annotation.Nullable;

public class RequestFriendsCountEventArgs {
    private final String key;

    /**
     * key may be null, as the annotation allows.
     */
    public RequestFriendsCountEventArgs(@Nullable String str) {
        this.key = str;
    }

    public String getKey() {
        return this.key;
    }
}
