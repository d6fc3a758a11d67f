// Stand-in for the reward plug-in's RewardApi (the reward panel for a user in a channel), which that plug-in registers through CoreApiManager once the host has loaded it: no reward plug-in is here, so the ask is written to the log and no panel shows.
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.util.log.Logger2;

/** The reward panel as this host has it: asked for, logged, not shown. */
public class RewardApiImpl extends RewardApi {

    @Override
    public void showReward(Activity a, FragmentManager manager, long uid, long sid) {
        Logger2.info("RewardApi", "reward for user " + uid + " in channel " + sid + ": no reward plug-in here, nothing shows");
    }
}
