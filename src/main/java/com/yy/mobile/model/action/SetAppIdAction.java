/*
 * Action carrying two app id strings that are set together at construction. Each getter returns
 * its value as stored and writes a debug log first when that value is null.
 */
package com.yy.mobile.model.action;

import android.util.Log;

import com.yy.mobile.model.Action;

public class SetAppIdAction implements Action {

    private static final String TAG = "SetAppIdAction";

    private final String appId;
    /**
     * Held as its own value; nothing here derives it from appId.
     */
    private final String appIdWithoutPlatform;

    public SetAppIdAction(final String appId, final String appIdWithoutPlatform) {
        this.appId = appId;
        this.appIdWithoutPlatform = appIdWithoutPlatform;
    }

    public String getAppId() {
        if (null == appId) {
            Log.d(TAG, "getAppId will return null.");
        }

        return appId;
    }

    public String getAppIdWithoutPlatform() {
        if (null == appIdWithoutPlatform) {
            Log.d(TAG, "getAppIdWithoutPlatform will return null.");
        }

        return appIdWithoutPlatform;
    }

    @Override
    public String getActionTypeName() {
        // The type string is the fully qualified class name.
        return SetAppIdAction.class.getName();
    }
}
