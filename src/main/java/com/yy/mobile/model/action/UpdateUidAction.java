/*
 * Holds an immutable action carrying a uid.
 */
package com.yy.mobile.model.action;

import com.yy.mobile.model.Action;

/**
 * The uid of the user now logged in (0 when nobody is).
 */
public class UpdateUidAction implements Action {

    private final long uid;

    public UpdateUidAction(final long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    @Override
    public String getActionTypeName() {
        // Returns the fully qualified class name, which differs from UidChangedAction's.
        return UpdateUidAction.class.getName();
    }
}
