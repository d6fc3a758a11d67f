// Stands in for the sign-in SDK wrapper's login manager access: hands out the LoginSdk stand-in.
package com.yy.mobile.sdkwrapper.login;

public class SdkLogin {

    public static final class Holder {
        public static LoginSdk getLoginManager() {
            return LoginSdk.instance;
        }
    }
}
