/*
 * Builds holders for the title brick. Each create call makes a new TaskTitleView and wraps it in a
 * TaskTitleViewHolder. createHolder returns the concrete holder type for callers that need it.
 */
package com.yy.mobile.ui.task.active;

import android.content.Context;

import yang.brickfw.AbstractBrickBuilder;
import yang.brickfw.AbstractBrickHolder;

public class TaskTitleViewBuilder extends AbstractBrickBuilder{

    @Override
    public AbstractBrickHolder create(Context context) {
        return createHolder(context);
    }

    public TaskTitleViewHolder createHolder(Context context) {
        return new TaskTitleViewHolder(new TaskTitleView(context));
    }
}
