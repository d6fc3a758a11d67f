/*
 * Pairs an activity class with the intent to start it again. RestoreManager builds one when it
 * records a screen and reads it back when the screen is reopened. Both fields are final and have
 * only getters.
 */
package com.yy.peiwan.restore;

import android.app.Activity;
import android.content.Intent;

/**
 * A screen that was open: its activity class and the intent it was started with.
 */
public class RestoreCache {

    private final Class<? extends Activity> activityClass;
    private final Intent intent;

    public RestoreCache(Class<? extends Activity> activityClass, Intent intent) {
        this.activityClass = activityClass;
        this.intent = intent;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public Intent getIntent() {
        return intent;
    }
}
