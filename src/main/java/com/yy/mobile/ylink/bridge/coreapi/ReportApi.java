/*
 * Abstract bridge that reports content about a servicer by name and buy type.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;

public abstract class ReportApi extends BaseApi {
    public abstract void reportContent(Activity a, String servicerName, int buyType);
}
