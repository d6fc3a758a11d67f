/*
 * Answers the bridge API's activity queries from BearMainApp's lifecycle tracking.
 */
package com.yy.peiwan.app;

import android.app.Activity;

import com.yy.mobile.ylink.bridge.coreapi.IBearMainApi;
import com.yy.peiwan.home.MainActivity;

public class BearMainImpl extends IBearMainApi {
    /** The second app's main screen while one is alive, else null. */
    @Override
    public Activity getMainActivity() {
        // Scans living activities from oldest to newest and returns the first MainActivity.
        for (Activity activity : BearMainApp.lifeCycleCallBack.getAliveActivities()) {
            if (activity instanceof MainActivity) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public Activity getCurrentActivity() {
        // Earliest started activity still visible, or null when the app is in the background.
        return BearMainApp.lifeCycleCallBack.getFirstVisibleActivity();
    }
}
