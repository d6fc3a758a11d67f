/*
 * Immutable action carrying the WeChat app id string, identified by its fixed type name.
 */
package com.yy.core.action;

import android.util.Log;

import com.yy.mobile.model.Action;

public class SetWechatAppIdAction implements Action {

    private static final String TAG = "SetWechatAppIdAction";

    private final String wechatAppId;

    public SetWechatAppIdAction(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    /**
     * A null id is logged at debug level but still returned, so callers must check for null.
     */
    public String getWechatAppId() {
        if (wechatAppId == null) {
            Log.d(TAG, "getWechatAppId will return null.");
        }
        return wechatAppId;
    }

    @Override
    public String getActionTypeName() {
        return "com.yy.peiwan.plugin.action.SetWechatAppIdAction";
    }
}
