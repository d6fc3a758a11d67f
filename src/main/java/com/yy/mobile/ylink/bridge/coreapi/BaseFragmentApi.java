/*
 * Abstract bridge for fragment-side checks: network availability, activity validity, and a login
 * dialog with custom text. It holds no state, and every method is left to a subclass.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;

public abstract class BaseFragmentApi extends BaseApi{
    /**
     * 是否有网络连接
     */
    public abstract boolean isNetworkAvailable(Context context);

    /**
     * 检查Activity是否有效
     */
    @TargetApi(17)
    public abstract boolean checkActivityValid(Activity activity);


    /**
     * 显示登录窗
     * 支持对登录窗口显示文字自定义
     */
    @TargetApi(17)
    public abstract void showLoginDialogWithText(Activity activity, String text);

}
