/*
 * Adapts the brick framework's bind call to RewardItemView by passing the brick's extra on as that
 * day's SignData.
 */
package com.yy.mobile.ui.task.reward;

import com.garvato.core.bean.SignData;

import yang.brickfw.AbstractBrickHolder;
import yang.brickfw.BrickHolder;
import yang.brickfw.BrickInfo;

@BrickHolder("RewardItemView")
public class RewardItemViewHolder extends AbstractBrickHolder {
    private RewardItemView view;

    public RewardItemViewHolder(RewardItemView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void setBrickInfo(BrickInfo brickInfo) {
        // The extra must be a SignData, as DailyRewardView.setData builds it; any other type
        // throws ClassCastException.
        SignData signData = (SignData) brickInfo.getExtra();
        view.setData(signData);
    }
}
