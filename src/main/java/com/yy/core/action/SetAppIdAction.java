/*
 * Immutable action carrying an app id both with and without its platform part, passed as two
 * separate strings.
 */
package com.yy.core.action;

import android.util.Log;

import com.yy.mobile.model.Action;

/**
 * Set app id Action
 */
public class SetAppIdAction implements Action {

    private static final String TAG = "SetAppIdAction";

    private final String appId;

    private final String appIdWithoutPlatform;

    public SetAppIdAction(String appId, String appIdWithoutPlatform) {
        this.appId = appId;
        this.appIdWithoutPlatform = appIdWithoutPlatform;
    }

    /**
     * A null value is logged at debug level but still returned.
     */
    public String getAppId() {
        if (appId == null) {
            Log.d(TAG, "getAppId will return null.");
        }
        return appId;
    }

    /**
     * Same null handling as getAppId: the value is logged at debug level and returned unchanged.
     */
    public String getAppIdWithoutPlatform() {
        if (appIdWithoutPlatform == null) {
            Log.d(TAG, "getAppIdWithoutPlatform will return null.");
        }
        return appIdWithoutPlatform;
    }

    @Override
    public String getActionTypeName() {
        return "com.yy.peiwan.plugin.action.SetAppIdAction";
    }
}
