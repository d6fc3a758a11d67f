/*
 * Action that carries a String-keyed map of API methods. The constructor keeps the reference it is
 * given, getApiMethods hands that same map back, and getActionTypeName returns the class's fully
 * qualified name.
 */
package com.yy.mobile.model.action;

import android.util.Log;

import com.yy.mobile.model.Action;
import com.yy.mobile.util.javascript.apiModule.IApiModule;

import java.util.Map;

public class AddDataModuleApiMethodAction implements Action {

    private static final String TAG = "AddDataModuleApiMethodAction";

    private final Map<String, IApiModule.IApiMethod> apiMethods;

    public AddDataModuleApiMethodAction(final Map<String, IApiModule.IApiMethod> apiMethods) {
        this.apiMethods = apiMethods;
    }

    /**
     * A null map is still returned as is; the only effect of the null check is a debug log line.
     */
    public Map<String, IApiModule.IApiMethod> getApiMethods() {
        if (null == apiMethods) {
            Log.d(TAG, "getApiMethod will return null.");
        }

        return apiMethods;
    }

    @Override
    public String getActionTypeName() {
        // The fully qualified name ties this type string to this class alone.
        return AddDataModuleApiMethodAction.class.getName();
    }
}
