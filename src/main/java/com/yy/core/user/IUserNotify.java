/*
 * Callbacks the user core fires when its requests finish. Most carry a boolean and a CoreError.
 * The follow, portrait and edit answers use an int code, a request id with a Throwable, or a
 * result code instead.
 */
package com.yy.core.user;

import com.yy.common.notification.NotificationObserver;
import com.garvato.core.CoreError;
import com.yy.core.user.bean.UserInfo;
import java.util.List;
import java.util.Map;

/**
 * What the user core reports: profiles requested, updated and stored.
 */
public interface IUserNotify extends NotificationObserver {

    void onRequestBasicUserInfo(List<Long> arg0, List<UserInfo> arg1, boolean arg2, CoreError error, String context);

    void onRequestDetailUserInfo(long uid, UserInfo info, boolean ok, CoreError e);

    void onRequestFollowUser(boolean arg0, int arg1, long arg2);

    void onRequestFollowers(long arg0, List<UserInfo> arg1, boolean arg2, CoreError error);

    void onRequestFollowings(long arg0, List<UserInfo> arg1, boolean arg2, CoreError error);

    void onRequestIsFollowingUser(long arg0, boolean arg1, boolean arg2, CoreError error);

    void onUploadPortrait(String requestId, Map<String, String> urlMap, Throwable e);

    void onRequestEditUser(int resCode);
}
