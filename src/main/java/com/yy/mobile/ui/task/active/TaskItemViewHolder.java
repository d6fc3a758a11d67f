/*
 * Holder for task row bricks; binding passes the brick's extra object to TaskItemView.setData,
 * which ignores anything that is not an AcitveTask.
 */
package com.yy.mobile.ui.task.active;

import yang.brickfw.AbstractBrickHolder;
import yang.brickfw.BrickHolder;
import yang.brickfw.BrickInfo;

@BrickHolder("TaskItemView")
public class TaskItemViewHolder extends AbstractBrickHolder{

  private TaskItemView itemView;

  public TaskItemViewHolder(TaskItemView itemView) {
    super(itemView);
    this.itemView = itemView;
  }

  @Override public void setBrickInfo(BrickInfo brickInfo) {
    Object extraData = brickInfo.getExtra();
    itemView.setData(extraData);
  }
}
