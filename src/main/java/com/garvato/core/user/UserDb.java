/*
 * Persists user profiles and follow relations through ORMLite DAOs from getDao. Each public method
 * checks its arguments, then wraps the database work in a DbCommand passed to runCommand: execute
 * does the work and stores any result in result.value, while onSuccess and onFailure log the
 * outcome. Query methods report back only through notifyClients on IUserDbClient, passing the
 * request keys, the result and a CoreError that is null on success; save and update methods only
 * log. Follower and following lookups join two tables in code by reading FollowInfo rows and then
 * loading the matching UserInfo columns with queryUserInfos.
 */
package com.garvato.core.user;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreError;
import com.garvato.core.db.AbstractBaseDb;
import com.garvato.core.db.DbCommand;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 用户数据存储
 *
 */
public class UserDb extends AbstractBaseDb implements IUserDbCore {
	
	private static final String TAG = "UserDb";
	
	public UserDb() {
		
	}

	/**
	 * Shared by the basic-info, follower and following queries: selects rows whose userId is in
	 * the given list but fetches only the five display columns named below, so callers get partial
	 * UserInfo objects.
	 */
	private List<UserInfo> queryUserInfos(Dao<UserInfo, Long> dao, final List<Long> userIds) throws SQLException{
		QueryBuilder<UserInfo, Long> builder = dao.queryBuilder();
		builder.where().in("userId", userIds);
		builder.selectColumns("nickName", "signature", "gender", "iconIndex", "iconUrl");
		return builder.query();
	}
	
	@Override
	public void queryBasicUserInfo(final List<Long> userIds, final String tag) {
		// A null or empty list returns at once, so no onQueryBasicUserInfo notification is sent
		// for it.
		if (userIds == null || userIds.size() <= 0) {
			return;
		}
		
		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Dao<UserInfo, Long> dao = getDao(UserInfo.class);
				Logger2.info(TAG, "queryBasicUserInfo number " + userIds.size());
				List<UserInfo> list = queryUserInfos(dao, userIds);
				result.value = list;
			}

			@Override
			public void onSuccess(Object obj) {
				List<UserInfo> list = (List<UserInfo>)obj;
				Logger2.info(TAG, "queryBasicUserInfo number " + (list == null ? 0 : list.size()) + " succeeded");
				// Clients receive the tag and the original id list, letting them match the reply
				// to their request; the error argument is null here and the list is null on
				// failure.
				notifyClients(IUserDbClient.class, "onQueryBasicUserInfo", tag, userIds, list, null);
			}

			@Override
			public void onFailure(CoreError e) {
				Logger2.error(TAG, "queryBasicUserInfo number " + userIds.size() + " failed: " + e.message, e.throwable);
				notifyClients(IUserDbClient.class, "onQueryBasicUserInfo", tag, userIds, null, e);
			}
			
		});;
	}

	@Override
	public void saveDetailUserInfo(final UserInfo userInfo) {
		// A null profile or a userId of zero or below is dropped silently, with nothing logged.
		if (userInfo == null || userInfo.userId <= 0) {
			return;
		}
		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Dao<UserInfo, Long> dao = getDao(UserInfo.class);
				// Merges with the stored row before writing, so a save never wipes local data the
				// incoming object lacks.
				UserInfo localUserInfo = dao.queryForId(userInfo.userId);
				if (localUserInfo != null) {
					// The stored flowerNum always wins over the incoming value, so this count
					// changes only through updateUserFlowerNum or a first insert.
					userInfo.flowerNum = localUserInfo.flowerNum;
					// Each icon URL falls back to the stored one when the new value is null or
					// empty; for example a stored iconUrl "a" survives an incoming null.
					if (TextUtils.isEmpty(userInfo.iconUrl)) userInfo.iconUrl = localUserInfo.iconUrl;
					if (TextUtils.isEmpty(userInfo.iconUrl_100_100)) userInfo.iconUrl_100_100 = localUserInfo.iconUrl_100_100;
					if (TextUtils.isEmpty(userInfo.iconUrl_144_144)) userInfo.iconUrl_144_144 = localUserInfo.iconUrl_144_144;
					if (TextUtils.isEmpty(userInfo.iconUrl_640_640)) userInfo.iconUrl_640_640 = localUserInfo.iconUrl_640_640;
				}
				dao.createOrUpdate(userInfo);
			}

			@Override
			public void onSuccess(Object obj) {
				// The message string is only built when debug logging is enabled.
				if(!Logger2.isLogLevelAboveDebug()){
					Logger2.debug(TAG, "saveDetailUserInfo uid" + userInfo.userId + " nickName " + userInfo.nickName + " icon=" + userInfo.iconUrl + " succeeded");
				}
			}

			@Override
			public void onFailure(CoreError e) {
				Logger2.error(TAG, "saveDetailUserInfo uid" + userInfo.userId + " nickName " + userInfo.nickName + " failed: " + e.message, e.throwable);
			}
			
		});
	}

	@Override
	public void queryDetailUserInfo(final long userId, final String tag) {
		if (userId <= 0) return;
		
		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Dao<UserInfo, Long> dao = getDao(UserInfo.class);
				Logger2.info(TAG, "queryDetailUserInfo userId " + userId);
				// Looks up by primary key; when no row exists the result is null and clients are
				// still notified with a null user and a null error.
				UserInfo userInfo = dao.queryForId(userId);
				result.value = userInfo;
			}

			@Override
			public void onSuccess(Object obj) {
				UserInfo userInfo = (UserInfo)obj;
				Logger2.info(TAG, "queryDetailUserInfo userId " + userId + " succeeded: nickName = " + (userInfo != null ? userInfo.nickName : null));
				notifyClients(IUserDbClient.class, "onQueryDetailUserInfo", tag, userId, userInfo, null);
			}

			@Override
			public void onFailure(CoreError e) {
				Logger2.error(TAG, "queryDetailUserInfo userId " + userId + " failed: " + e.message, e.throwable);
				notifyClients(IUserDbClient.class, "onQueryDetailUserInfo", tag, userId, null, e);
			}
			
		});
	}
	
	@Override
	public void updateUserFlowerNum(final long userId, final int flowerNum) {
		// No userId check here: an id with no row simply matches nothing, and no row is created.
		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Dao<UserInfo, Long> dao = getDao(UserInfo.class);
				Logger2.info(TAG, "updateUserFlowerNum userId " + userId + " flowerNum " + flowerNum);
				
				UpdateBuilder<UserInfo, Long> updateBuilder = dao.updateBuilder();
				// Updates only the flowerNum column of the row with this id, leaving the rest of
				// the profile untouched.
				updateBuilder.where().idEq(userId);
				updateBuilder.updateColumnValue("flowerNum", flowerNum);
				updateBuilder.update();
			}

			@Override
			public void onSuccess(Object obj) {
				Logger2.info(TAG, "updateUserFlowerNum userId " + userId + " flowerNum " + flowerNum + " succeeded");
			}

			@Override
			public void onFailure(CoreError e) {
				Logger2.warn(TAG, "updateUserFlowerNum userId " + userId + " flowerNum " + flowerNum + " failed");
			}
			
		});
	}
	
	@Override
	public void saveFollowInfo(final List<FollowInfo> follows) {
		// A null or empty list returns before any database work.
		if (follows == null || follows.size() <= 0) {
			return;
		}
		
		runCommand(new DbCommand() {
			
			@Override
			public void execute() throws Exception {
				final Dao<FollowInfo, Long> dao = getDao(FollowInfo.class);
				// A single entry is written directly; a list of two or more goes through
				// callBatchTasks so the writes are grouped into one ORMLite batch.
				if (follows.size() == 1) {
					FollowInfo fi = follows.get(0);
					// An entry with a non-positive id is skipped, yet onSuccess still logs the
					// whole list size as succeeded.
					if (fi.followerId <= 0 || fi.followingId <= 0)
						return;
					// createOrUpdate matches on the "follower following" string key from getId, so
					// saving the same pair twice updates the one row.
					dao.createOrUpdate(fi);
				}else{
					dao.callBatchTasks(new Callable<Void>() {
						public Void call() throws Exception {
							Logger2.info(TAG, "saveFollowInfo number " + follows.size());
							for (FollowInfo fi : follows) {
								if (fi.followerId <= 0 || fi.followingId <= 0)
									continue;
								dao.createOrUpdate(fi);
							}
							return null;
						}
					});
				}
			}

			@Override
			public void onSuccess(Object obj) {
				Logger2.info(TAG, "saveFollowInfo number " + follows.size() + " succeeded");
			}

			@Override
			public void onFailure(CoreError e) {
				Logger2.warn(TAG, "saveFollowInfo number " + follows.size() + " failed: " + e.message + e.throwable);
			}
		});
	}	

	@Override
	public void queryFollowInfo(final long followerId, final long followingId) {
		if (followerId <= 0 || followingId <= 0) {
			return;
		}
		
		runCommand(new DbCommand() {
			
			@Override
			public void execute() throws Exception {
				Dao<FollowInfo, String> dao = getDao(FollowInfo.class);
				Logger2.info(TAG, "queryFollowInfo follower " + followerId + " following " + followingId);
				// A temporary FollowInfo is used only to build the key the same way stored rows
				// get theirs; follower 5 and following 9 look up "5 9".
				FollowInfo f = new FollowInfo();
				f.followerId = followerId;
				f.followingId = followingId;
				FollowInfo fi = dao.queryForId(f.getId());
				result.value = fi;
			}
			
			@Override
			public void onSuccess(Object obj) {
				Logger2.info(TAG, "queryFollowInfo follower " + followerId + " following " + followingId + " succeeded: " + obj);
				// obj is null when no such relation is stored, so clients see a null FollowInfo
				// with a null error.
				notifyClients(IUserDbClient.class, "onQueryFollowInfo", followerId, followingId, (FollowInfo)obj, null);
			}
			
			@Override
			public void onFailure(CoreError error) {
				Logger2.error(TAG, "queryFollowInfo follower " + followerId + " following " + followingId + " failed: " + error.message, error.throwable);
				notifyClients(IUserDbClient.class, "onQueryFollowInfo", followerId, followingId, null, error);
			}
		});
	}	
	
	@Override
	public void queryFollowers(final long userId) {
		// A non-positive userId returns without notifying clients.
		if (userId <= 0) {
			return;
		}
		
		runCommand(new DbCommand() {
			
			@Override
			public void execute() throws Exception {
				Dao<FollowInfo, Long> dao = getDao(FollowInfo.class);
				Logger2.info(TAG, "queryFollowers userId " + userId);
				// Followers of userId are the rows whose followingId equals it; their followerId
				// values are collected as the users to load.
				List<FollowInfo> list = dao.queryBuilder().where().eq(FollowInfo.followingIdColumn, userId).query();
				// With no matching rows result.value is not set, and onSuccess logs a count of 0
				// for a null list.
				if (list != null && list.size() > 0) {
					List<Long> ids = new ArrayList<Long>();
					for (FollowInfo fi : list) {
						ids.add(fi.followerId);
					}
					final Dao<UserInfo, Long> dao2 = getDao(UserInfo.class);
					List<UserInfo> followers = queryUserInfos(dao2, ids);
					result.value = followers;
				}
			}
			
			@Override
			public void onSuccess(Object obj) {
				List<UserInfo> list = (List<UserInfo>)obj;
				Logger2.info(TAG, "queryFollowers userId " + userId + " succeeded num " + (list != null ? list.size() : 0));
				// The error argument is null on success and the list is null on failure.
				notifyClients(IUserDbClient.class, "onQueryFollowers", userId, list, null);
			}
			
			@Override
			public void onFailure(CoreError error) {
				Logger2.error(TAG, "queryFollowers userId " + userId + " failed: " + error.message, error.throwable);
				notifyClients(IUserDbClient.class, "onQueryFollowers", userId, null, error);
			}
		});
	}

	@Override
	public void queryFollowings(final long userId) {
		if (userId <= 0) {
			return;
		}
		
		runCommand(new DbCommand() {
			
			@Override
			public void execute() throws Exception {
				Dao<FollowInfo, Long> dao = getDao(FollowInfo.class);
				Logger2.info(TAG, "queryFollowings userId " + userId);
				// Mirror of queryFollowers: rows where userId is the follower give the followingId
				// values, and those users' display columns are returned.
				List<FollowInfo> list = dao.queryBuilder().where().eq(FollowInfo.followerIdColumn, userId).query();
				if (list != null && list.size() > 0) {
					List<Long> ids = new ArrayList<Long>();
					for (FollowInfo fi : list) {
						ids.add(fi.followingId);
					}
					final Dao<UserInfo, Long> dao2 = getDao(UserInfo.class);
					List<UserInfo> followers = queryUserInfos(dao2, ids);
					result.value = followers;
				}
			}
			
			@Override
			public void onSuccess(Object obj) {
				List<UserInfo> list = (List<UserInfo>)obj;
				Logger2.info(TAG, "queryFollowings userId " + userId + " succeeded num " + (list != null ? list.size() : 0));
				// Clients get onQueryFollowings with the same argument order as onQueryFollowers.
				notifyClients(IUserDbClient.class, "onQueryFollowings", userId, list, null);
			}
			
			@Override
			public void onFailure(CoreError error) {
				Logger2.error(TAG, "queryFollowings userId " + userId + " failed: " + error.message, error.throwable);
				notifyClients(IUserDbClient.class, "onQueryFollowings", userId, null, error);
			}
			
		});
	}
	
}
