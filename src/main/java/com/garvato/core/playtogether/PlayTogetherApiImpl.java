/*
 * Tracks whether the play-together plugin is active. startPlayTogether fires the start action
 * through Small only while the plugin is not yet active, and activating it notifies
 * IPlayTogetherClient listeners through onPluginActivated.
 */
package com.garvato.core.playtogether;

import android.app.Activity;
import android.content.Intent;

import com.yy.android.small.Small;
import com.garvato.core.ICoreManagerBase;

public class PlayTogetherApiImpl extends IPlayTogetherApi {

    public static final String PLAY_TOGETHER_START_ACTION = "PLAY_TOGETHER_START";
    //插件是否已激活
    private boolean pluginActivated = false;

    @Override
    public void onDeactivated() {
    }

    @Override
    public void startPlayTogether(Activity activity) {
        // Once activated, later calls do nothing.
        if(!pluginActivated) {
            Small.startAction(new Intent(PLAY_TOGETHER_START_ACTION), activity);
        }
    }

    @Override
    public void setPluginActivated(boolean activated) {
        pluginActivated = activated;
        // Only activation notifies clients; passing false just clears the flag.
        if(activated) {
            ICoreManagerBase.notifyClients(IPlayTogetherClient.class, "onPluginActivated");
        }
    }

    @Override
    public boolean isPluginActivated() {
        return pluginActivated;
    }
}
