/*
 * Passes each brick's extra data to the card view. setBrickInfo casts the extra to
 * MasterInfoResult, so any other type throws ClassCastException, while null goes on to setData,
 * which handles it.
 */
package com.yy.mobile.ui.task.master;

import com.garvato.core.bean.MasterInfoResult;

import yang.brickfw.AbstractBrickHolder;
import yang.brickfw.BrickHolder;
import yang.brickfw.BrickInfo;

@BrickHolder("TakeMasterInviteCard")
public class TakeMasterInviteCardViewHolder extends AbstractBrickHolder {
    private TakeMasterInviteCardView cardView;
    public TakeMasterInviteCardViewHolder(TakeMasterInviteCardView view) {
        super(view);
        cardView = view;
    }

    @Override
    public void setBrickInfo(BrickInfo brickInfo) {
        MasterInfoResult masterInfoResult = (MasterInfoResult)brickInfo.getExtra();
        cardView.setData(masterInfoResult);
    }
}
