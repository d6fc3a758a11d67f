/*
 * Supplies holders for the DailyRewardView brick, each wrapping a new DailyRewardView built from
 * the given context.
 */
package com.yy.mobile.ui.task.reward;

import android.content.Context;

import yang.brickfw.AbstractBrickBuilder;
import yang.brickfw.AbstractBrickHolder;

public class DailyRewardViewBuilder extends AbstractBrickBuilder {
    @Override
    public AbstractBrickHolder create(Context context) {
        return createViewHolder(context);
    }

    public DailyRewardViewHolder createViewHolder(Context context) {
        return new DailyRewardViewHolder(new DailyRewardView(context));
    }
}
