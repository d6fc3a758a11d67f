/*
 * Creates the new-person-page fragment for the bridge. It attaches the given behavior before
 * returning, so the fragment is already configured when the caller adds it.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.support.v4.app.Fragment;

import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveNewPersonPageComponentBehavior;
import com.yy.mobile.ui.profile.anchor.NewPersonPageFragment;
import com.yy.mobile.ylink.bridge.coreapi.IGetClientFragmentApi;

public class GetClientFragmentApiImpl extends IGetClientFragmentApi {
    @Override
    public Fragment getNewPersonPageFragmentInstance(MobileLiveNewPersonPageComponentBehavior behavior) {
        NewPersonPageFragment profileMyFragment3 = new NewPersonPageFragment();
        // A fresh fragment is built on every call, and the behavior must be set on it before it is
        // returned.
        profileMyFragment3.setComponentBehavior(behavior);
        return profileMyFragment3;
    }
}
