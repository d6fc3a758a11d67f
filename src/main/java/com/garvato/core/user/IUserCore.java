/*
 * Declares the user profile operations: requests for profiles, followers and follows, profile
 * edits and portrait uploads, plus reads of held data. The requests return nothing except
 * requestBasicUserInfo, which returns a String; getCacheUserInfoByUid and getCurrentUserInfo
 * return a UserInfo directly.
 */
package com.garvato.core.user;

import com.garvato.core.IBaseCore;
import java.util.List;

public interface IUserCore extends IBaseCore {

    void requestDetailUserInfo(long uid, boolean updateOnly);

    UserInfo getCacheUserInfoByUid(long uid);

    String requestBasicUserInfo(List<Long> uids, boolean updateOnly);

    void requestIsFollowingUser(long liveId);

    void requestFollowers(long uid, boolean updateOnly);

    void requestFollowings(long uid, boolean updateOnly);

    void requestFollowUser(long liveId);

    void requestUnfollowUser(long liveId);

    void modifyUserInfo(UserInfo userInfo);

    void uploadPortrait(byte[] clipData, UserInfo userInfo);

    void uploadPortraitFromPath(String clipPath, UserInfo userInfo);

    UserInfo getCurrentUserInfo();

    boolean isPortraitUploaded();

    void updateUserInfoCache(long uid, UserInfo userInfo);

    void setInBackground(boolean inBackground);
}
