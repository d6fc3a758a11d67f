/*
 * Declares the user-profile operations of the IM module, each returning an int code, and through
 * IEventRegister lets callers register and unregister callback objects.
 */
package com.yy.im.user;

import com.yy.im.IEventRegister;

import java.util.Collection;
import java.util.Map;

public interface User extends IEventRegister {
    public int getUserDetailInfo(long uid);

    public int getBatchUserBaseInfo(Collection<Long> uids, Map<Long, String> context);

    public int updateUserInfo(UserInfo userInfo);

    public int getUserSimpleInfoBatch(Collection<Long> uids);

    public int updateLocation(String country, String province, String city, String region, float latitude, float longitude);

    public int getNearbyUsers(int gender, int pageNo, int pageSize);
}
