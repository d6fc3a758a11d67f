/*
 * Adapts the ProfileApi bridge to the profile core. Every override forwards to the ProfileCoreImpl
 * singleton: the refresh methods call its request or load methods, and the getters return its
 * values.
 */
package com.yy.core.profile;

import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.profile.bean.PeiwanProfileInfo;
import com.yy.mobile.ylink.bridge.coreapi.ProfileApi;

import java.util.List;

public class ProfileImpl extends ProfileApi {
    @Override
    public void refreshPersonInfo(long uid) {
        ProfileCoreImpl.getInstance().requestPersonInfo(uid);
    }

    @Override
    public void refreshBatchPeiInfo(List<Long> uids) {
        ProfileCoreImpl.getInstance().requestBatchPeiInfo(uids);
    }

    @Override
    public void refreshPeiInfo(long uid) {
        ProfileCoreImpl.getInstance().loadPeiInfo(uid);
    }

    @Override
    public PeiwanInfo getPeiInfo(long uid) {
        return ProfileCoreImpl.getInstance().getPeiInfo(uid);
    }

    @Override
    public PeiwanInfo getCurrentPeiInfo() {
        return ProfileCoreImpl.getInstance().getCurrentPeiInfo();
    }

    @Override
    public PeiwanProfileInfo getPersonProfile(long uid) {
        // Reads the singleton's profileInfoMap field directly by uid rather than through a core
        // method.
        return ProfileCoreImpl.getInstance().profileInfoMap.get(uid);
    }
}
