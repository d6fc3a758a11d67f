/*
 * Opens the phone-binding flow by sending the given activity to the OTP web page with back
 * navigation.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.app.Activity;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ylink.bridge.coreapi.BindPhoneApi;

public class BindPhoneApiImpl extends BindPhoneApi {
    @Override
    public void onNavToBindPhone(Activity activity) {
        NavigationUtils.toOtpWebPageWithBack(activity);
    }
}
