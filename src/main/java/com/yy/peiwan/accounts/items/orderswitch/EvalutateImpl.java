/*
 * Connects the EvaluateApi bridge to EvaluateOrderComponent. showEvaluateDialog returns the dialog
 * fragment that the component's newInstance builds from the same arguments. The enabled getter and
 * setter read and write the component's static isShowing field, which every caller shares.
 */
package com.yy.peiwan.accounts.items.orderswitch;

import android.support.v4.app.DialogFragment;

import com.yy.mobile.ylink.bridge.coreapi.EvaluateApi;
import com.yy.peiwan.accounts.EvaluateOrderComponent;

public class EvalutateImpl extends EvaluateApi {

    @Override
    public DialogFragment showEvaluateDialog(boolean isCancel, long payMold, long detailid, String accompany, int position) {
        return EvaluateOrderComponent.newInstance(isCancel, payMold, detailid, accompany, position);
    }

    @Override
    public boolean isEvaluateEnabled() {
        return EvaluateOrderComponent.isShowing;
    }

    @Override
    public void setEvaluateEnabled(boolean isShow) {
        EvaluateOrderComponent.isShowing = isShow;
    }
}
