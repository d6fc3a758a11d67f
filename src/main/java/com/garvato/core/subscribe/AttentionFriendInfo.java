/*
 * Plain public holder whose list fields and profile fields are filled separately, so either group
 * may still be unset.
 */
package com.garvato.core.subscribe;

/**
 * A friend the user follows, as the attention friend list gives it: the uid and the list's paging
 * data (offset, size, extendInfo raw), and the name and portrait filled from the user's profile.
 */
public class AttentionFriendInfo {
    public long uid;
    public String offset;
    public int size;
    public String extendInfo;
    public String nickName;
    public String portraitUrl;
    public int portraitVersion;

    @Override
    public String toString() {
        // Logs the list fields only; names and portraits are left out.
        return "AttentionFriendInfo{uid=" + uid + ", offset=" + offset + ", size=" + size + "}";
    }
}
