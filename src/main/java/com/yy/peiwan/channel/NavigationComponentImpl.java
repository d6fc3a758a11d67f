/*
 * Lets shared screens open a component of the channel through the NavigationComponentApi bridge.
 */
package com.yy.peiwan.channel;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.ylink.bridge.coreapi.NavigationComponentApi;
import com.yy.peiwan.channel.order.PayWaySelectComponent;
import com.yy.peiwan.util.ViewUtils;

/**
 * Opens the channel's component for the shared screens: the pay way panel of the channel order.
 */
public class NavigationComponentImpl extends NavigationComponentApi {

    @Override
    public void showComponent(Activity activity, FragmentManager fm, Bundle bundle, String tag) {
        // Every call shows PayWaySelectComponent as a popup; the bundle and tag go to ViewUtils as
        // given.
        ViewUtils.showPopupFragment(activity, fm, bundle, PayWaySelectComponent.class, tag);
    }
}
