/*
 * Observer contract that delivers a detailed-profile answer as com.garvato.core.user.UserInfo
 * rather than as this core's own bean.
 */
package com.yy.core.user;

import com.garvato.core.CoreError;
import com.garvato.core.user.UserInfo;
import com.yy.common.notification.NotificationObserver;

/**
 * The user core's answers in the shared (main core's) profile form, for the host and the main
 * plug-in.
 */
public interface InterUserNotify extends NotificationObserver {

    void onRequestDetailUserInfoInter(long uid, UserInfo info, boolean ok, CoreError error);
}
