/*
 * Supplies the bridge with the user-info fragment and noble-level icons. getFragment prefers the
 * activity held by CoreApiManager over the one passed in and looks for an existing fragment under
 * FRAGMENT_USERINFO in that activity. It creates a new instance only when none is found and never
 * adds it to the activity itself.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.yy.mobile.ui.utils.EntIdentityIconSet;
import com.yy.mobile.ui.ylink.component.YLUserInfoFragment;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.UserInfoApi;

public class UserInfoApiImpl extends UserInfoApi {

    /**
     * The tag getFragment looks up. Whoever adds the fragment must use this tag, or every call
     * builds a new instance.
     */
    public static final String USER_INFO_FRAGMENT_TAG = "FRAGMENT_USERINFO";

    @Override
    public Fragment getFragment(FragmentActivity context) {
        Activity activity = CoreApiManager.getInstance().getActivity();
        if (activity != null && activity instanceof FragmentActivity) {
            context = (FragmentActivity) activity;
        }
        // The cast assumes that whatever sits under this tag is a YLUserInfoFragment.
        YLUserInfoFragment infoFragment = (YLUserInfoFragment) context.getSupportFragmentManager().findFragmentByTag(USER_INFO_FRAGMENT_TAG);
        if (infoFragment == null) {
            infoFragment = YLUserInfoFragment.newInstance();
        }
        return infoFragment;
    }

    @Override
    public int getNobleIconResourId(int nobleLevel) {
        return EntIdentityIconSet.getNobleIcon(nobleLevel);
    }
}
