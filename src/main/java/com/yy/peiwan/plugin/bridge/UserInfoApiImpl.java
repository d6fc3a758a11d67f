/*
 * Answers the bridge's user-info calls: the fragment request opens the personal-info screen
 * instead of returning a fragment, the noble icon is always 0, and basic-info lookups go to
 * UserCore.
 */
package com.yy.peiwan.plugin.bridge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.yy.core.user.UserCore;
import com.yy.mobile.ylink.bridge.coreapi.UserInfoApi;
import com.yy.peiwan.util.NavigationUtils;

import java.util.List;

public class UserInfoApiImpl extends UserInfoApi {

    /**
     * Public tag constant; none of the methods here read it.
     */
    public final static String FRAGMENT_TAG = "FRAGMENT_USERINFO";

    @Override
    public Fragment getFragment(FragmentActivity context) {
        // Opening the screen is a side effect of the getter; the caller gets null back, so it must
        // not attach the result.
        NavigationUtils.toPersonalInfo(context);
        return null;
    }

    @Override
    public int getNobleIconResourId(int i) {
        // Returns 0 for every level, which is not a valid resource id.
        return 0;
    }

    public String getBasicUserInfo(List<Long> uids, boolean isMobile) {
        // The uid list and isMobile go to UserCore as given, and its String result is returned
        // unchanged.
        return UserCore.getInstance().requestBasicUserInfo(uids, isMobile);
    }
}
