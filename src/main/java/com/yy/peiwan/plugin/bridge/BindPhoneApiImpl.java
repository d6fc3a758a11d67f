/*
 * Sends the bridge's bind-phone request to this app's bind-phone screen.
 */
package com.yy.peiwan.plugin.bridge;

import android.app.Activity;

import com.yy.mobile.ylink.bridge.coreapi.BindPhoneApi;
import com.yy.peiwan.util.NavigationUtils;

public class BindPhoneApiImpl extends BindPhoneApi {
    @Override
    public void onNavToBindPhone(Activity context) {
        NavigationUtils.toBindPhone(context);
    }
}
