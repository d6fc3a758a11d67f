/*
 * The void calls hand back nothing, so their results reach callers only through those events and
 * notifications. The boolean and long calls (isFriend, isOfficialUser, isImUserInfoCached,
 * getCurrentSeqId, getUserMsgSetting) answer directly.
 */
package com.garvato.core.im;

import android.content.Context;

import com.garvato.core.IBaseCore;

/**
 * The main app's side of the IM: friends and their remarks, the IM user infos, unread counts,
 * message settings and the IM's life with the login. Answers come as IM events on the EventBus and
 * as notifications.
 */
public interface IImCore extends IBaseCore {

    /** Gets the IM ready before its screens are used. */
    void prepareIm();

    void releaseIm();

    void onLogout();

    void setAppForeground(boolean foreground);

    void syncData();

    void dropImDb();

    long getCurrentSeqId();

    void requestUnreadCount();

    /**
     * Takes the uid, two sequence ids of the same long kind that getCurrentSeqId returns, and a
     * count.
     */
    void requestImMessages(long uid, long fromSeqId, long toSeqId, long count);

    boolean isFriend(long uid);

    boolean isOfficialUser(long uid);

    /**
     * The only friend operation that needs an Android Context.
     */
    void requestAddFriend(Context context, long uid);

    void deleteFriend(long uid);

    void updateRemark(long uid, String remark);

    void queryBuddyRemark(long uid);

    boolean isImUserInfoCached(long uid);

    void requestImDetailUserInfo(long uid);

    void requestAnchorNickName(long uid);

    boolean getUserMsgSetting(String key);

    /**
     * Takes no task id, unlike updateUserMsgSetting, and uses the same string key as
     * getUserMsgSetting.
     */
    void saveUserMsgSetting(String key, boolean value);

    /** Sends a message setting to the service; taskId matches the answer to the request. */
    void updateUserMsgSetting(int taskId, String key, boolean value);
}
