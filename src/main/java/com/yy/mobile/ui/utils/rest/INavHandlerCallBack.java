/*
 * Callback handed the activity, path and data of a navigateWithCallBack request.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;

public interface INavHandlerCallBack {
    void onNavigated(Activity activity, String path, Object data);
}
