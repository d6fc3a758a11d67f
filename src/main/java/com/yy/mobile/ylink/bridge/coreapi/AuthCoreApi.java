package com.yy.mobile.ylink.bridge.coreapi;

import com.yy.core.auth.IAuthCore;

public abstract class AuthCoreApi extends BaseApi {

    /**
     * Shared key for the kicked-off flag. Readers and writers must use this exact string.
     */
    public static final String KICKOFF_KEY = "has_been_kickoff";

    /**
     * Forces the session off with a reason code and a message.
     */
    public abstract void kickOff(int reasonCode, String message);

    public abstract boolean isAccountValid(String account);

    /** 检测登录状态 */
    public abstract boolean isLoggedIn();

    /** 检测登录状态 */
    public abstract boolean isLogining();

    /** 注销登录 */
    public abstract void logout();

    /** 清除登录信息 */
    public abstract void clearLoginInfo();

    /** 检测用户登录验证ticket */
    public abstract boolean isTokenValid();

    /** 获取用户uid */
    public abstract long getUid();

    /** 获取账号(手机，邮箱) */
    public abstract String getAccount();

    /** 获取服务器token */
    public abstract String getSessionId();

    /**
     * Full login state, finer grained than the isLoggedIn and isLogining booleans.
     */
    public abstract IAuthCore.LoginState getLoginState();

    /** Answers a login verification with the dynamic token of the given type. */
    public abstract void verifyDynamicToken(int type, String token);

    public abstract void verifyPicCode(String picCode);

    /** Asks for a new picture code; false when none can be asked for now. */
    public abstract boolean refreshPicCode();

    public abstract void cancelVerify();

    /** Logs the last account in again, for example after a kick-off. */
    public abstract void reLogin();
}
