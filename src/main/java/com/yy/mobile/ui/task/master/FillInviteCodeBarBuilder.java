/*
 * Builder that the brick framework calls to get a holder: create builds a new FillInviteCodeBar
 * for the given context and wraps it in a FillInviteCodeBarHolder.
 */
package com.yy.mobile.ui.task.master;

import android.content.Context;

import yang.brickfw.AbstractBrickBuilder;
import yang.brickfw.AbstractBrickHolder;

public class FillInviteCodeBarBuilder extends AbstractBrickBuilder {
    @Override
    public AbstractBrickHolder create(Context context) {
        return createFillInviteCodeBarHolder(context);
    }

    public FillInviteCodeBarHolder createFillInviteCodeBarHolder(Context context) {
        FillInviteCodeBar bar = new FillInviteCodeBar(context);
        return new FillInviteCodeBarHolder(bar);
    }
}
