/*
 * Brick builder whose create returns a TakeMasterCardViewHolder wrapping a newly built
 * TakeMasterCardView, one view per holder.
 */
package com.yy.mobile.ui.task.master;

import android.content.Context;

import yang.brickfw.AbstractBrickBuilder;
import yang.brickfw.AbstractBrickHolder;

public class TakeMasterCardViewBuilder extends AbstractBrickBuilder {


    @Override
    public AbstractBrickHolder create(Context context) {
        return createHolder(context);
    }


    public TakeMasterCardViewHolder createHolder(Context context) {
        return new TakeMasterCardViewHolder(new TakeMasterCardView(context));
    }
}
