// Stand-in for the mobile framework's login model (com.yy.mobile.bizmodel.login), not served by any registry.
package com.yy.mobile.bizmodel.login;

import com.garvato.core.user.UserInfo;

/**
 * Immutable account held in the host state; changed only through {@link Builder}. The builder
 * takes both the set-prefixed and the plain setter forms. The stored password is kept under both
 * names its readers use, alias and encryptedPassword.
 */
public final class Account {

    public final long userId;
    public final String name;
    public final String alias;
    public final String encryptedPassword;
    public final String passport;
    public final LoginType loginType;
    public final long loginTime;
    public final UserInfo.OnlineState onlineState;
    public final String reserve1;
    public final String reserve2;
    public final String iconUrl;
    public final String thirdPartyToken;
    public final ThirdType thirdPartyType;
    /** The same platform as thirdPartyType, under the name some readers use. */
    public final ThirdType thirdType;
    public final boolean autoLogin;

    private Account(Builder b) {
        userId = b.userId;
        name = b.name;
        alias = b.password;
        encryptedPassword = b.password;
        passport = b.passport;
        loginType = b.loginType;
        loginTime = b.loginTime;
        onlineState = b.onlineState;
        reserve1 = b.reserve1;
        reserve2 = b.reserve2;
        iconUrl = b.iconUrl;
        thirdPartyToken = b.thirdPartyToken;
        thirdPartyType = b.thirdPartyType;
        thirdType = b.thirdPartyType;
        autoLogin = b.autoLogin;
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Account)) {
            return false;
        }
        Account a = (Account) o;
        return userId == a.userId && loginTime == a.loginTime && autoLogin == a.autoLogin
                && same(name, a.name) && same(alias, a.alias) && same(passport, a.passport)
                && loginType == a.loginType && onlineState == a.onlineState
                && same(reserve1, a.reserve1) && same(reserve2, a.reserve2) && same(iconUrl, a.iconUrl)
                && same(thirdPartyToken, a.thirdPartyToken) && thirdPartyType == a.thirdPartyType;
    }

    @Override
    public int hashCode() {
        return (int) (userId ^ (userId >>> 32)) * 31 + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return "Account{userId=" + userId + ", name=" + name + ", loginType=" + loginType
                + ", thirdPartyType=" + thirdPartyType + ", autoLogin=" + autoLogin + "}";
    }

    public static final class Builder {
        private long userId;
        private String name = "";
        private String password = "";
        private String passport = "";
        private LoginType loginType = LoginType.None;
        private long loginTime;
        private UserInfo.OnlineState onlineState;
        private String reserve1 = "";
        private String reserve2 = "";
        private String iconUrl = "";
        private String thirdPartyToken = "";
        private ThirdType thirdPartyType = ThirdType.None;
        private boolean autoLogin;

        public Builder() {
        }

        /** Starts from the given account's values; a null account gives the defaults. */
        public Builder(Account a) {
            if (a != null) {
                userId = a.userId;
                name = a.name;
                password = a.alias;
                passport = a.passport;
                loginType = a.loginType;
                loginTime = a.loginTime;
                onlineState = a.onlineState;
                reserve1 = a.reserve1;
                reserve2 = a.reserve2;
                iconUrl = a.iconUrl;
                thirdPartyToken = a.thirdPartyToken;
                thirdPartyType = a.thirdPartyType;
                autoLogin = a.autoLogin;
            }
        }

        public Builder setUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder userId(long userId) {
            return setUserId(userId);
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder name(String name) {
            return setName(name);
        }

        public Builder setAlias(String alias) {
            this.password = alias;
            return this;
        }

        public Builder setPassword(String password) {
            return setAlias(password);
        }

        public Builder encryptedPassword(String password) {
            return setAlias(password);
        }

        public Builder setPassport(String passport) {
            this.passport = passport;
            return this;
        }

        public Builder passport(String passport) {
            return setPassport(passport);
        }

        public Builder setLoginType(LoginType loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder loginType(LoginType loginType) {
            return setLoginType(loginType);
        }

        public Builder setLoginTime(long loginTime) {
            this.loginTime = loginTime;
            return this;
        }

        public Builder loginTime(long loginTime) {
            return setLoginTime(loginTime);
        }

        public Builder setOnlineState(UserInfo.OnlineState onlineState) {
            this.onlineState = onlineState;
            return this;
        }

        public Builder onlineState(UserInfo.OnlineState onlineState) {
            return setOnlineState(onlineState);
        }

        public Builder setReserve1(String reserve1) {
            this.reserve1 = reserve1;
            return this;
        }

        public Builder reserve1(String reserve1) {
            return setReserve1(reserve1);
        }

        public Builder setReserve2(String reserve2) {
            this.reserve2 = reserve2;
            return this;
        }

        public Builder reserve2(String reserve2) {
            return setReserve2(reserve2);
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            return setIconUrl(iconUrl);
        }

        public Builder setThirdPartyToken(String thirdPartyToken) {
            this.thirdPartyToken = thirdPartyToken;
            return this;
        }

        public Builder thirdPartyToken(String thirdPartyToken) {
            return setThirdPartyToken(thirdPartyToken);
        }

        public Builder setThirdPartyType(ThirdType thirdPartyType) {
            this.thirdPartyType = thirdPartyType;
            return this;
        }

        public Builder thirdPartyType(ThirdType thirdPartyType) {
            return setThirdPartyType(thirdPartyType);
        }

        public Builder setThirdType(ThirdType thirdType) {
            return setThirdPartyType(thirdType);
        }

        public Builder setAutoLogin(boolean autoLogin) {
            this.autoLogin = autoLogin;
            return this;
        }

        public Builder autoLogin(boolean autoLogin) {
            return setAutoLogin(autoLogin);
        }

        public Account build() {
            return new Account(this);
        }

        public Account buildAccount() {
            return build();
        }
    }
}
