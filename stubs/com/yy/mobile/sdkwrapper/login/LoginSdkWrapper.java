// Stands in for the sign-in SDK wrapper's entry point: hands out the LoginSdk stand-in.
package com.yy.mobile.sdkwrapper.login;

public class LoginSdkWrapper {

    public static final class Holder {
        public static LoginSdk getInstance() {
            return LoginSdk.instance;
        }

        public static LoginSdk getSdk() {
            return LoginSdk.instance;
        }
    }
}
