/*
 * Abstract bridge for login entry points, the logged-in check and kick-off handling.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.content.Context;

import com.garvato.core.moment.MomentInfo;

public abstract class LoginApi extends BaseApi{

    public abstract void toLogin(Context ctx, final MomentInfo info);

    public abstract void goToLogin(Context ctx);

    public abstract boolean isLogined();

    /**
     * The kick source arrives as a raw byte array, and this declaration gives it no decoding.
     */
    public abstract void dokickoff(Context ctx, byte[] from, int onType, long oldSession, boolean showMsg,
                                   boolean linkedme, String extendInfo);

}
