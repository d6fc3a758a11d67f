/*
 * Action carrying a single WeChat app id string. Its getter returns the string as stored and logs
 * at debug level when it is null.
 */
package com.yy.mobile.model.action;

import android.util.Log;

import com.yy.mobile.model.Action;

public class SetWechatAppIdAction implements Action {

    private static final String TAG = "SetWechatAppIdAction";

    private final String wechatAppId;

    /**
     * No validation is done here, so null or empty strings pass through unchanged.
     */
    public SetWechatAppIdAction(final String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public String getWechatAppId() {
        if (null == wechatAppId) {
            Log.d(TAG, "getWechatAppId will return null.");
        }

        return wechatAppId;
    }

    @Override
    public String getActionTypeName() {
        return SetWechatAppIdAction.class.getName();
    }
}
