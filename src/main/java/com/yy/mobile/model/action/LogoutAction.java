/*
 * Action with no payload; it carries only its type string, which is the fully qualified class
 * name.
 */
package com.yy.mobile.model.action;

import com.yy.mobile.model.Action;

public class LogoutAction implements Action {

    private static final String TAG = "LogoutAction";

    public LogoutAction() {

    }

    @Override
    public String getActionTypeName() {
        return LogoutAction.class.getName();
    }

}
