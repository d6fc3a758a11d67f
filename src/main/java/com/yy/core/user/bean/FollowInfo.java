/*
 * Holds one follow relation between two uids, with an optional remark and alias, plus a lazily
 * built cache key.
 */
package com.yy.core.user.bean;

public class FollowInfo {
    public static final  String FOLLOWER_ID = "followerId";
    public static final  String FOLLOWING_ID = "followingId";
    public long followerUid;
    public long followingUid;
    public String remark;
    public String alias;

    private String cacheKey;

    public String getCacheKey() {
        if (cacheKey == null) {
            // Built once as following then follower, so following 20 and follower 10 give "20 10".
            // Later uid changes keep the old key unless setCacheKey(null) clears it.
            cacheKey = followingUid + " " + followerUid;
        }
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
