/*
 * Immutable event payload for a special IM message: the buddy id, text content and a
 * string-to-string extras map kept by reference.
 */
package com.garvato.core.im.event;

import java.util.Map;

public final class SpecialImMsgEventArgs {
    private final long buddyId;
    private final String content;
    private final Map<String, String> extras;
    /**
     * Public type codes with values 1, 2 and 3; this payload has no type field of its own.
     */
    public static final int SPECIAL_TYPE_1 = 1;
    public static final int SPECIAL_TYPE_2 = 2;
    public static final int SPECIAL_TYPE_3 = 3;

    public SpecialImMsgEventArgs(long buddyId, String content, Map<String, String> extras) {
        this.buddyId = buddyId;
        this.content = content;
        this.extras = extras;
    }

    public final long getBuddyId() {
        return this.buddyId;
    }

    public final String getContent() {
        return this.content;
    }

    public final Map<String, String> getExtras() {
        return this.extras;
    }
}
