// Stands in for the sign-in SDK wrapper's holder: hands out the LoginSdk stand-in.
package com.yy.mobile.sdkwrapper.login;

public class LoginSdkHolder {

    public static final class LoginSdkAccess {
        public static LoginSdk instance() {
            return LoginSdk.instance;
        }
    }

    public static final class SdkInstance {
        public static LoginSdk getInstance() {
            return LoginSdk.instance;
        }
    }
}
