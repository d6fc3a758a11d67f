/*
 * Extends AccountInfo with an auto-login flag that defaults to true, is restored by reset, and is
 * copied only when the source is also a LastLoginAccountInfo.
 */
package com.yy.core.auth.bean;

public class LastLoginAccountInfo extends AccountInfo {

    public static final String AUTO_LOGIN_FIELD = "auto_login";

    public boolean autoLogin = true;

    public LastLoginAccountInfo() {
        super();
    }

    public LastLoginAccountInfo(AccountInfo another) {
        super(another);
    }

    public LastLoginAccountInfo(LastLoginAccountInfo another) {
        super(another);
        this.autoLogin = another.autoLogin;
    }

    @Override
    public void reset() {
        super.reset();
        this.autoLogin = true;
    }
}
