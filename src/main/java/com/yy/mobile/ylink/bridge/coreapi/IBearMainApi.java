/*
 * Abstract bridge that gives out the main activity and the current activity.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;

public abstract class IBearMainApi extends BaseApi {
    public abstract Activity getMainActivity();

    public abstract Activity getCurrentActivity();
}
