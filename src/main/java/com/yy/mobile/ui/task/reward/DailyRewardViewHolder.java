/*
 * Adapts the brick framework's bind call to DailyRewardView by passing the brick's extra on as the
 * day array.
 */
package com.yy.mobile.ui.task.reward;

import com.garvato.core.bean.SignData;

import yang.brickfw.AbstractBrickHolder;
import yang.brickfw.BrickHolder;
import yang.brickfw.BrickInfo;

@BrickHolder("DailyRewardView")
public class DailyRewardViewHolder extends AbstractBrickHolder {
    private DailyRewardView view;

    public DailyRewardViewHolder(DailyRewardView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void setBrickInfo(BrickInfo brickInfo) {
        // The extra must be a SignData[]; any other type throws ClassCastException, and the array
        // must meet setData's seven-entry requirement.
        SignData[] signDataList = (SignData[]) brickInfo.getExtra();
        view.setData(signDataList);
    }
}
