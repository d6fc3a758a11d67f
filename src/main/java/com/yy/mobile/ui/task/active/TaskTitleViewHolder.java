/*
 * Holds one TaskTitleView and passes it the title string taken from each BrickInfo it is given.
 */
package com.yy.mobile.ui.task.active;

import yang.brickfw.AbstractBrickHolder;
import yang.brickfw.BrickHolder;
import yang.brickfw.BrickInfo;

@BrickHolder("TaskTitleView")
public class TaskTitleViewHolder extends AbstractBrickHolder {
    private TaskTitleView titleView;

    public TaskTitleViewHolder(TaskTitleView titleView) {
        super(titleView);
        this.titleView = titleView;
    }

    @Override
    public void setBrickInfo(BrickInfo brickInfo) {
        // The extra must be a String or null; any other type throws ClassCastException at this
        // cast.
        String title = (String) brickInfo.getExtra();
        titleView.setData(title);
    }
}
