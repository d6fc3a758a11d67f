/*
 * Builds a banner brick holder by creating a fresh TaskBannerView from the given context and
 * wrapping it in TaskBannerViewHolder.
 */
package com.yy.mobile.ui.task.active;

import android.content.Context;

import yang.brickfw.AbstractBrickBuilder;
import yang.brickfw.AbstractBrickHolder;

public class TaskBannerViewBuilder extends AbstractBrickBuilder {

  @Override public AbstractBrickHolder create(Context parent) {
    return createHolder(parent);
  }

  public TaskBannerViewHolder createHolder(Context context) {
    return new TaskBannerViewHolder(new TaskBannerView(context));
  }
}
