package com.yy.core.user;

import com.yy.common.notification.NotificationObserver;

/**
 * Results of the user's certificate and real-name checks.
 */
public interface IUserVerifyNotify extends NotificationObserver {

    void onRequestRealNameVerifyStatus(int arg0, long arg1, int arg2);

    void onRequestVerifyStatus(int arg0, long arg1, Integer arg2);
}
