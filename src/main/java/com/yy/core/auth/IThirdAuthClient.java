/*
 * Observer callback carrying third-party login info: YY id, nickname, passport token and a
 * write-to-file flag.
 */
package com.yy.core.auth;

import com.yy.common.notification.NotificationObserver;

public interface IThirdAuthClient extends NotificationObserver {

    public static final String ON_RECEIVE_THIRD_LOGIN_INFO = "onReceiveThirdLoginInfo";

    public void onReceiveThirdLoginInfo(long yyId, String nick, String passportToken, boolean needWrite2File);
}
