/*
 * Abstract hooks for a play-together feature: starting it from an activity, a deactivation
 * callback, and a plug-in activated flag that can be set and read.
 */
package com.garvato.core.playtogether;

import android.app.Activity;

public abstract class IPlayTogetherApi {

    public abstract void onDeactivated();

    public abstract void startPlayTogether(Activity activity);

    public abstract void setPluginActivated(boolean activated);

    public abstract boolean isPluginActivated();
}
