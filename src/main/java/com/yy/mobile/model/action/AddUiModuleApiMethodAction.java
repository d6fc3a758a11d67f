/*
 * Action holding a String-keyed map of API methods, kept exactly as passed in. Its getter returns
 * that reference, and the type string is the class's fully qualified name.
 */
package com.yy.mobile.model.action;

import android.util.Log;

import com.yy.mobile.model.Action;
import com.yy.mobile.util.javascript.apiModule.IApiModule;

import java.util.Map;

public class AddUiModuleApiMethodAction implements Action {

    private static final String TAG = "AddUiModuleApiMethodAction";

    private final Map<String, IApiModule.IApiMethod> apiMethods;

    public AddUiModuleApiMethodAction(final Map<String, IApiModule.IApiMethod> apiMethods) {
        this.apiMethods = apiMethods;
    }

    /**
     * Returns null when null was passed in, after writing a debug log entry.
     */
    public Map<String, IApiModule.IApiMethod> getApiMethods() {
        if (null == apiMethods) {
            Log.d(TAG, "getApiMethod will return null.");
        }

        return apiMethods;
    }

    @Override
    public String getActionTypeName() {
        // The type string comes from the class itself, so it follows the class name if that
        // changes.
        return AddUiModuleApiMethodAction.class.getName();
    }
}
