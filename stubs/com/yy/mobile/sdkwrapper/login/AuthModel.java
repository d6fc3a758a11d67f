// Stands in for the sign-in SDK wrapper's auth model: hands out the LoginSdk stand-in.
package com.yy.mobile.sdkwrapper.login;

public class AuthModel {

    public static final class Holder {
        public static LoginSdk instance() {
            return LoginSdk.instance;
        }
    }
}
