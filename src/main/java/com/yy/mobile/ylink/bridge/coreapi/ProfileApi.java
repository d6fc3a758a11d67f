package com.yy.mobile.ylink.bridge.coreapi;

import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.profile.bean.PeiwanProfileInfo;

import java.util.List;

public abstract class ProfileApi extends BaseApi {
    /**
     * Refresh fetches again. The get methods read what is held for a uid.
     */
    public abstract void refreshProfile(final long uid);
    public abstract void refreshProfiles(final List<Long> uids);
    /**
     * Caches the profile for uid.
     */
    public abstract void cacheProfile(long uid);
    public abstract PeiwanInfo getPeiwanInfo(final long uid);
    public abstract PeiwanInfo getSelfPeiwanInfo();
    public abstract PeiwanProfileInfo getPeiwanProfile(final long uid);
}
