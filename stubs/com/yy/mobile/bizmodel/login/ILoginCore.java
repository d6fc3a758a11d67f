// Stand-in for the mobile framework's login model (com.yy.mobile.bizmodel.login), not served by any registry.
package com.yy.mobile.bizmodel.login;

import com.garvato.core.auth.LastLoginAccountInfo;
import com.garvato.core.user.UserInfo;

/**
 * The core that logs accounts in and out, registered with the core factory and reached through
 * ICoreManagerBase.getAuthCore(). These are the members its callers use.
 */
public interface ILoginCore {

    /** The signed-in user as the login server returned it. */
    class LoginInfo {
        public String nickName;
        private final UserInfo userInfo;

        public LoginInfo(UserInfo userInfo, String nickName) {
            this.userInfo = userInfo;
            this.nickName = nickName;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    void login(String account, String password, LoginType loginType, UserInfo.OnlineState onlineState);

    /** Logs in; isEncrypt tells that the password is already hashed. */
    void loginWithEncrypt(String account, String password, LoginType loginType, UserInfo.OnlineState onlineState, boolean isEncrypt);

    /** Logs in again with the current or the last stored account. */
    void autoLogin();

    void logout();

    /** The signed-in user, or null when nobody is signed in. */
    LoginInfo getLoginInfo();

    UserInfo getLoginUserInfo();

    LastLoginAccountInfo getLastLoginAccount();

    /** The id of the signed-in user, or of the anonymous session; 0 when there is none. */
    long getUserId();

    long getCurrentUserId();

    boolean isFirstLogin();

    String getIp();

    String getPort();

    String getCookie();

    /** The guest uid of the anonymous session; 0 before there is one. */
    long getAnonymousUid();

    /** Whether the uid is no signed-in user's (0 or a guest's). */
    boolean isAnonymousUid(long uid);

    String getTicket();

    String getSessionKey();
}
