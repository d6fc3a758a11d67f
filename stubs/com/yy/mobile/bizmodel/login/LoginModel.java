// Stand-in for the mobile framework's login model (com.yy.mobile.bizmodel.login), not served by any registry.
package com.yy.mobile.bizmodel.login;

/** Immutable login status held in the host state; changed only through {@link Builder}. */
public final class LoginModel {

    private final boolean loggedIn;
    private final LoginStateType loginState;
    private final LoginType loginType;

    private LoginModel(Builder builder) {
        this.loggedIn = builder.loggedIn;
        this.loginState = builder.loginState;
        this.loginType = builder.loginType;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public LoginStateType getLoginState() {
        return loginState;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        return "LoginModel{loggedIn=" + loggedIn + ", loginState=" + loginState + ", loginType=" + loginType + "}";
    }

    public static final class Builder {
        private boolean loggedIn;
        private LoginStateType loginState = LoginStateType.NotLogin;
        private LoginType loginType = LoginType.None;

        public Builder() {
        }

        /** Starts from the given model's values; a null model gives the defaults. */
        public Builder(LoginModel model) {
            if (model != null) {
                loggedIn = model.loggedIn;
                loginState = model.loginState;
                loginType = model.loginType;
            }
        }

        public Builder setLoggedIn(boolean loggedIn) {
            this.loggedIn = loggedIn;
            return this;
        }

        public Builder setLoginState(LoginStateType loginState) {
            this.loginState = loginState;
            return this;
        }

        public Builder setLoginType(LoginType loginType) {
            this.loginType = loginType;
            return this;
        }

        public LoginModel build() {
            return new LoginModel(this);
        }

        public LoginModel buildLoginModel() {
            return build();
        }
    }
}
