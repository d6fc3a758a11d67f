package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;

/**
 * Activity-level host operations. The text argument customizes the login dialog message.
 */
public abstract class BaseActivityApi extends BaseApi{

    /**
     * 显示登录窗
     * 支持对登录窗口显示文字自定义
     * @param activity
     * @param text
     */
    public abstract void showLoginDialogWithText(Activity activity, String text);

    /**
     * 结束应用.
     */
    public abstract void onTerminate();

}
