/*
 * Holder registered under "receive_red_envelope". It forwards the brick's extra, cast to
 * ReceiveRedEnvelopeModel, to the view's setData.
 */
package com.yy.mobile.ui.task.master;

import yang.brickfw.AbstractBrickHolder;
import yang.brickfw.BrickHolder;
import yang.brickfw.BrickInfo;

@BrickHolder("receive_red_envelope")
public class ReceiveRedEnvelopeViewHolder extends AbstractBrickHolder {

    private ReceiveRedEnvelopeView view;

    public ReceiveRedEnvelopeViewHolder(ReceiveRedEnvelopeView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void setBrickInfo(BrickInfo brickInfo) {
        // An extra of another type throws ClassCastException here. A null extra passes the cast,
        // and setData then dereferences it.
        ReceiveRedEnvelopeModel data = (ReceiveRedEnvelopeModel) brickInfo.getExtra();
        view.setData(data);
    }
}
