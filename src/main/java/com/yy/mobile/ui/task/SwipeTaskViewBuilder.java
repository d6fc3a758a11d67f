/*
 * Brick builder that creates a new SwipeTaskView for every holder and wraps it in a
 * SwipeTaskViewHolder; create delegates to newHolder, which returns the concrete holder type.
 */
package com.yy.mobile.ui.task;

import android.content.Context;

import yang.brickfw.AbstractBrickBuilder;
import yang.brickfw.AbstractBrickHolder;

public class SwipeTaskViewBuilder extends AbstractBrickBuilder {
    @Override
    public AbstractBrickHolder create(Context context) {
        return newHolder(context);
    }


    public SwipeTaskViewHolder newHolder(Context context){
        SwipeTaskView swipeTaskView = new SwipeTaskView(context);
        return new SwipeTaskViewHolder(swipeTaskView);
    }


}
