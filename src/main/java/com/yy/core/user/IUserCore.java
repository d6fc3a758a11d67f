/*
 * Apart from the context string that requestBasicUserInfo returns, every request here returns
 * nothing, so its result has to be taken from the notifications. The getters and
 * isPortraitUploaded answer at once from what is already held.
 */
package com.yy.core.user;

import com.yy.core.user.bean.UserInfo;

import java.util.List;

/**
 * The users' profiles: the logged-in user's own, the ones cached for others, and requests for
 * them, following and editing. Results come back through IUserNotify.
 */
public interface IUserCore {

    void requestDetailUserInfo(long userId, boolean refreshOnly);

    /** Asks for several users' basic profiles; returns the request's context, echoed in the answer. */
    String requestBasicUserInfo(List<Long> userIds, boolean refreshOnly);

    void cacheUserInfo(long userId, UserInfo userInfo);

    List<UserInfo> getCachedUserInfoList();

    UserInfo getCachedUserInfo(long userId);

    void requestIsFollowingUser(long targetId);

    void setUserMuted(long userId, boolean muted);

    void setUserBlocked(long userId, boolean blocked);

    void followUser(long liveId);

    void unfollowUser(long liveId);

    void editUserInfo(UserInfo userInfo);

    /**
     * There are two ways to upload a portrait: from image bytes already in memory, or from the
     * file at screenshotPath.
     */
    void uploadPortraitBytes(byte[] imgBytes, UserInfo userInfo);

    void uploadPortrait(String screenshotPath, UserInfo userInfo);

    UserInfo getCurrentUserInfo();

    boolean isPortraitUploaded();

    void updateUserInfoCache(long userId, UserInfo userInfo);
}
