/*
 * Action carrying one kickoff flag fixed at construction.
 */
package com.yy.mobile.model.action;

import com.yy.mobile.model.Action;

public class KickoffAction implements Action {

    private static final String TAG = "KickoffAction";

    private final boolean kickoff;

    public KickoffAction(final boolean kickoff) {
        this.kickoff = kickoff;
    }

    public boolean isKickoff() {
        return kickoff;
    }

    @Override
    public String getActionTypeName() {
        // The fully qualified class name serves as this action's type string.
        return KickoffAction.class.getName();
    }
}
