/*
 * Builds a task row brick holder by creating a fresh TaskItemView from the given context and
 * wrapping it in TaskItemViewHolder.
 */
package com.yy.mobile.ui.task.active;

import android.content.Context;

import yang.brickfw.AbstractBrickBuilder;
import yang.brickfw.AbstractBrickHolder;

public class TaskItemViewBuilder extends AbstractBrickBuilder {

  @Override public AbstractBrickHolder create(Context parent) {
    return createItemHolder(parent);
  }

  public TaskItemViewHolder createItemHolder(Context context){
    return new TaskItemViewHolder(new TaskItemView(context));
  }
}
