/*
 * Holder that keeps its SwipeTaskView and passes each brick's extra to setData, which picks the
 * highlighted tab.
 */
package com.yy.mobile.ui.task;

import yang.brickfw.AbstractBrickHolder;
import yang.brickfw.BrickHolder;
import yang.brickfw.BrickInfo;

@BrickHolder("SwipeTaskView")
public class SwipeTaskViewHolder extends AbstractBrickHolder {
    private SwipeTaskView taskView;
    public SwipeTaskViewHolder(SwipeTaskView container) {
        super(container);
        taskView = container;
    }

    @Override
    public void setBrickInfo(BrickInfo brickInfo) {
        // The extra must be a String, or the cast throws ClassCastException; a null extra passes
        // the cast but then fails inside setData.
        String data = (String) brickInfo.getExtra();
        taskView.setData(data);
    }
}
