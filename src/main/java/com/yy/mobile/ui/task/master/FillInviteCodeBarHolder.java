/*
 * Holder registered as "FillInviteCode" that keeps its FillInviteCodeBar. On each setBrickInfo, it
 * casts the info's extra to MasterInfoResult and passes it to the bar's setData.
 */
package com.yy.mobile.ui.task.master;

import com.garvato.core.bean.MasterInfoResult;

import yang.brickfw.AbstractBrickHolder;
import yang.brickfw.BrickHolder;
import yang.brickfw.BrickInfo;

@BrickHolder("FillInviteCode")
public class FillInviteCodeBarHolder extends AbstractBrickHolder {
    private FillInviteCodeBar bar;

    public FillInviteCodeBarHolder(FillInviteCodeBar bar) {
        super(bar);
        this.bar = bar;
    }

    @Override
    public void setBrickInfo(BrickInfo info) {
        // The extra must be a MasterInfoResult or null; any other type throws ClassCastException.
        MasterInfoResult masterInfoResult = (MasterInfoResult) info.getExtra();
        bar.setData(masterInfoResult);
    }
}
