/*
 * Holder registered as "TakeMasterCardView". It forwards the brick's extra, cast to
 * MasterInfoResult, to the view's setData.
 */
package com.yy.mobile.ui.task.master;

import com.garvato.core.bean.MasterInfoResult;

import yang.brickfw.AbstractBrickHolder;
import yang.brickfw.BrickHolder;
import yang.brickfw.BrickInfo;

@BrickHolder("TakeMasterCardView")
public class TakeMasterCardViewHolder extends AbstractBrickHolder{

    private TakeMasterCardView view;

    public TakeMasterCardViewHolder(TakeMasterCardView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void setBrickInfo(BrickInfo brickInfo) {
        // A null extra passes the cast, and setData then leaves visibility untouched; an extra of
        // another type throws ClassCastException.
        MasterInfoResult data = (MasterInfoResult) brickInfo.getExtra();
        view.setData(data);
    }
}
