/*
 * Data holder bound to the receive_red_envelope brick. It pairs the master info, whose tuid
 * chooses the avatar to load, with the callback the presenter runs when the reward dialog closes.
 * setData reads getResult() and the click handler passes getCallback() on, so both should be set
 * before the brick is shown.
 */
package com.yy.mobile.ui.task.master;

import com.garvato.core.bean.MasterInfoResult;

public class ReceiveRedEnvelopeModel {

    private ReceiveRedEnvelopeCallback callback;
    private MasterInfoResult result;

    public ReceiveRedEnvelopeModel(ReceiveRedEnvelopeCallback callback, MasterInfoResult masterInfoResult) {
        this.callback = callback;
        result = masterInfoResult;
    }

    public ReceiveRedEnvelopeCallback getCallback() {
        return callback;
    }

    public void setCallback(ReceiveRedEnvelopeCallback callback) {
        this.callback = callback;
    }

    public MasterInfoResult getResult() {
        return result;
    }

    public void setResult(MasterInfoResult result) {
        this.result = result;
    }
}
