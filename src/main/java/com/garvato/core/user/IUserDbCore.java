/*
 * Storage operations for user profiles, flower counts and follow relations, implemented by UserDb;
 * every method returns void, and query results reach callers through IUserDbClient notifications.
 */
package com.garvato.core.user;

import com.garvato.core.IBaseCore;

import java.util.List;

public interface IUserDbCore extends IBaseCore {
	public void queryBasicUserInfo(List<Long> userIds, String tag);
	public void saveDetailUserInfo(UserInfo userInfo);
	public void queryDetailUserInfo(long userId, String tag);
	public void updateUserFlowerNum(long userId, int flowerNum);
	
	public void saveFollowInfo(List<FollowInfo> follows);
	public void queryFollowInfo(long followingId, long followedId);
	public void queryFollowers(long followingId);
	public void queryFollowings(long followedId);
	
}
