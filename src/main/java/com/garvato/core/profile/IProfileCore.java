package com.garvato.core.profile;

import com.garvato.core.IBaseCore;
import java.util.Map;

/**
 * Declares profile requests by uid, a cached lookup, an update from a string map, a fans-count
 * query, a notify call, and two requests driven by a URL.
 */
public interface IProfileCore extends IBaseCore {

    void requestProfile(long uid);

    EntUserInfo findCachedProfile(long uid);

    void updateProfile(Map<String, String> userInfo);

    void queryFansNum(long anchorId);

    void notifyRequestProfile(EntUserInfo info);

    void requestPersonalSwitch(String url);

    void requestPhoneBindState(String url);
}
