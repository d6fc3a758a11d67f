/*
 * Action without fields that signals a logout; only its type name tells it apart.
 */
package com.yy.core.action;

import com.yy.mobile.model.Action;

public class LogoutAction implements Action {

    private static final String TAG = "LogoutAction";

    public LogoutAction() {
    }

    @Override
    public String getActionTypeName() {
        return "com.yy.peiwan.plugin.action.LogoutAction";
    }
}
