/*
 * Asks UserCore for its current profile on every call and converts it; a null profile gives null.
 */
package com.yy.core.user;

import com.garvato.core.user.UserInfo;
import com.yy.mobile.ylink.bridge.coreapi.UserApi;

/**
 * The user bridge the second app offers the host: the logged-in user's profile.
 */
public class UserImpl extends UserApi {

    @Override
    public UserInfo getUserInfo() {
        return UserInfoConverter.convert(UserCore.getInstance().getCurrentUserInfo());
    }
}
