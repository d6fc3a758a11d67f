/*
 * Supplies holders for the RewardItemView brick, each wrapping a new RewardItemView built from the
 * given context.
 */
package com.yy.mobile.ui.task.reward;

import android.content.Context;

import yang.brickfw.AbstractBrickBuilder;
import yang.brickfw.AbstractBrickHolder;

public class RewardItemViewBuilder extends AbstractBrickBuilder {
    @Override
    public AbstractBrickHolder create(Context context) {
        return createViewHolder(context);
    }

    public RewardItemViewHolder createViewHolder(Context context) {
        return new RewardItemViewHolder(new RewardItemView(context));
    }
}
