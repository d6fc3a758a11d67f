/*
 * Holder for the banner brick; binding forwards the brick's extra object to
 * TaskBannerView.setData, which ignores it and only installs the click handler.
 */
package com.yy.mobile.ui.task.active;

import yang.brickfw.AbstractBrickHolder;
import yang.brickfw.BrickHolder;
import yang.brickfw.BrickInfo;

@BrickHolder("TaskBanner")
public class TaskBannerViewHolder extends AbstractBrickHolder{

  private TaskBannerView bannerView;

  public TaskBannerViewHolder(TaskBannerView itemView) {
    super(itemView);
    bannerView = itemView;
  }

  @Override public void setBrickInfo(BrickInfo brickInfo) {
    Object extraData = brickInfo.getExtra();
    bannerView.setData(extraData);
  }
}
