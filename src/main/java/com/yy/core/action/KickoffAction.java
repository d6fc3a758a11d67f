/*
 * Immutable action that carries whether a kickoff was forced. Its fixed type name string
 * identifies it among Action implementations.
 */
package com.yy.core.action;

import com.yy.mobile.model.Action;

public class KickoffAction implements Action {

    private static final String TAG = "KickoffAction";

    private final boolean forced;

    public KickoffAction(boolean forced) {
        this.forced = forced;
    }

    public boolean isForced() {
        return forced;
    }

    @Override
    public String getActionTypeName() {
        return "com.yy.peiwan.plugin.action.KickoffAction";
    }
}
