/*
 * Observer callbacks for queries on the local user store; each one carries the query's keys back,
 * together with the rows found and a CoreError.
 */
package com.yy.core.user;

import com.garvato.core.CoreError;
import com.yy.common.notification.NotificationObserver;
import com.yy.core.user.bean.FollowInfo;
import com.yy.core.user.bean.UserInfo;

import java.util.List;

/**
 * The answers of the user database's queries.
 */
public interface IUserDbNotify extends NotificationObserver {

    void onQueryBasicUserInfo(String context, List<Long> userIds, List<UserInfo> userInfos, CoreError coreError);

    void onQueryDetailUserInfo(String context, long userId, UserInfo userInfo, CoreError coreError);

    void onQueryFollowInfo(long uid, long targetId, FollowInfo followInfo, CoreError coreError);

    void onQueryFollowers(long uid, List<UserInfo> infos, CoreError err);

    void onQueryFollowings(long uid, List<UserInfo> infos, CoreError err);
}
