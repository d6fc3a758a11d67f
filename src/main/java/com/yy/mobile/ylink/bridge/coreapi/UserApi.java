/*
 * Abstract bridge that hands out a UserInfo.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import com.garvato.core.user.UserInfo;

public abstract class UserApi extends BaseApi {
    public abstract UserInfo getUserInfo();
}
