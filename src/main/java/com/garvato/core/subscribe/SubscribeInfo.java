/*
 * Plain public holder with no checks or derived values; unset numbers stay 0, strings stay null
 * and isLiving stays false.
 */
package com.garvato.core.subscribe;

/**
 * An anchor the user subscribes to (books), as the subscribe list gives it.
 */
public class SubscribeInfo {
    public long anchorUid;
    public int anchorType;
    public String nickName;
    public String avatarUrl;
    /** The portrait index for the face loader; 0 means the avatar url. */
    public int faceType;
    public int iconType;
    public int gender;
    public int level;
    public int fansCount;
    public int onlineCount;
    public boolean isLiving;
    public int liveType;
    public long topSid;
    public long subSid;
    public int sortIndex;

    @Override
    public String toString() {
        // Logs the identity, name, live state and the two channel ids; the counts, levels and
        // avatar fields are left out.
        return "SubscribeInfo{anchorUid=" + anchorUid + ", nickName=" + nickName + ", isLiving=" + isLiving
                + ", topSid=" + topSid + ", subSid=" + subSid + "}";
    }
}
