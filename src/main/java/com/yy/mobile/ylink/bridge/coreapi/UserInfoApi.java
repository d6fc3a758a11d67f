/*
 * Abstract bridge contract, extending BaseApi, that supplies a fragment for an activity and an
 * icon resource id for an int type.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public abstract class UserInfoApi extends BaseApi {

    public abstract Fragment getFragment(FragmentActivity fragmentActivity);

    public abstract int getNobleIconResourId(int type);
}
