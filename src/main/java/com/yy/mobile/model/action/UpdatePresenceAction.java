/*
 * Action carrying a user's online state as a UserInfo.OnlineState value set at construction.
 * getPresence returns that value and writes a debug log first when it is null.
 */
package com.yy.mobile.model.action;

import android.util.Log;

import com.yy.mobile.model.Action;
import com.garvato.core.user.UserInfo;

public class UpdatePresenceAction implements Action {

    private static final String TAG = "UpdatePresenceAction";

    private final UserInfo.OnlineState presence;

    public UpdatePresenceAction(final UserInfo.OnlineState presence) {
        this.presence = presence;
    }

    public UserInfo.OnlineState getPresence() {
        if (null == presence) {
            Log.d(TAG, "getPresence will return null.");
        }

        return presence;
    }

    @Override
    public String getActionTypeName() {
        // The fully qualified class name doubles as the action type key.
        return UpdatePresenceAction.class.getName();
    }
}
