/*
 * Abstract bridge with one hook that opens the phone-binding screen from an activity.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;

public abstract class BindPhoneApi extends BaseApi{
    /**
     * 跳转到绑定手机页面
     */
    public abstract void onNavToBindPhone(Activity activity);
}
