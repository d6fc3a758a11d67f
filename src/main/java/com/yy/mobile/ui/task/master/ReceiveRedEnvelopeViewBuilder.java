/*
 * Brick builder whose create wraps a newly constructed ReceiveRedEnvelopeView in a
 * ReceiveRedEnvelopeViewHolder, one view per holder.
 */
package com.yy.mobile.ui.task.master;

import android.content.Context;

import yang.brickfw.AbstractBrickBuilder;
import yang.brickfw.AbstractBrickHolder;

public class ReceiveRedEnvelopeViewBuilder extends AbstractBrickBuilder {


    @Override
    public AbstractBrickHolder create(Context context) {
        return createHolder(context);
    }


    public ReceiveRedEnvelopeViewHolder createHolder(Context context) {
        return new ReceiveRedEnvelopeViewHolder(new ReceiveRedEnvelopeView(context));
    }
}
