/*
 * Abstract bridge that shows the evaluation dialog, for an order or not, and reads or toggles
 * whether evaluation is enabled.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.support.v4.app.DialogFragment;

public abstract class EvaluateApi extends BaseApi {

    public abstract DialogFragment showEvaluateDialog(boolean forOrder, long uid, long sid,
                                                      String nick, int evaluateTips);

    public abstract boolean isEvaluateEnabled();

    public abstract void setEvaluateEnabled(boolean enable);
}
