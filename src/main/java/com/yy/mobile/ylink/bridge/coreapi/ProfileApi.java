/*
 * Abstract bridge over profile data: refresh calls load person or peiwan info for one or several
 * uids, and the getters return peiwan info by uid, the current peiwan info, or a person profile.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.profile.bean.PeiwanProfileInfo;

import java.util.List;

public abstract class ProfileApi extends BaseApi {
    public abstract void refreshPersonInfo(final long uid);
    public abstract void refreshBatchPeiInfo(final List<Long> uids);
    /**
     * Loads the peiwan info for uid.
     */
    public abstract void refreshPeiInfo(long uid);
    public abstract PeiwanInfo getPeiInfo(final long uid);
    public abstract PeiwanInfo getCurrentPeiInfo();
    public abstract PeiwanProfileInfo getPersonProfile(final long uid);
}
