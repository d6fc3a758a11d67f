// Stands in for the user SDK of the second app (user records, profile edits): the user service is not rebuilt.
package com.yy.mobile.sdkwrapper.user;

import com.yy.mobile.sdkwrapper.login.LoginSdk;

import java.util.List;

/** Sends nothing anywhere, so no user record or edit answer ever comes back. */
public class UserSdkWrapper {

    public static final class Instance {
        private static final UserSdkWrapper INSTANCE = new UserSdkWrapper();

        public static UserSdkWrapper get() {
            return INSTANCE;
        }
    }

    public void reqGetIMUInfoReq(String context, List<Long> userIds) {
    }

    public void requestEditUser(String nickName, String signature, String description, int area, int birthday,
                                int city, int gender, int province) {
    }

    /** The signed-in account's web token, as the sign-in SDK gives it. */
    public String getWebToken() {
        return LoginSdk.instance.getWebToken();
    }
}
