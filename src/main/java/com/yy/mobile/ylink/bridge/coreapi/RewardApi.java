/*
 * Abstract bridge that shows the reward UI for a uid and sid through a fragment manager.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public abstract class RewardApi extends BaseApi {

    public abstract void showReward(Activity a, FragmentManager manager, long uid, long sid);
}
