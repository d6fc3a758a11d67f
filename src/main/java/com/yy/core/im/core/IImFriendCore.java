/*
 * Contract for buddy lookups: two synchronous queries by uid, and two void requests that return
 * nothing directly, so any result must come through an observer.
 */
package com.yy.core.im.core;

import com.yy.core.db.bean.ImFriendInfo;

import java.util.List;

/**
 * The user's IM buddies: who is a friend, their details and online states.
 */
public interface IImFriendCore {

    ImFriendInfo getFriendInfo(long uid);

    boolean isFriend(long uid);

    void refreshOnlineStatus(List<Long> uidList);

    void requestDetailUserInfo(long uid);
}
