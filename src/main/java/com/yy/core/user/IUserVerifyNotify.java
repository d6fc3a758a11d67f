/*
 * Both callbacks carry an error code, the uid and a status; the plain verify status is a boxed
 * Integer and may be null.
 */
package com.yy.core.user;

import com.yy.common.notification.NotificationObserver;

/**
 * Results of the user's certificate and real-name checks.
 */
public interface IUserVerifyNotify extends NotificationObserver {

    void onRequestRealNameVerifyStatus(int errCode, long uid, int status);

    void onRequestVerifyStatus(int errCode, long uid, Integer status);
}
