/*
 * Holds one ApprenticeContributionView and forwards each brick's extra payload to it.
 */
package com.yy.mobile.ui.task.master;

import com.garvato.core.bean.MasterInfoResult;

import yang.brickfw.AbstractBrickHolder;
import yang.brickfw.BrickHolder;
import yang.brickfw.BrickInfo;

@BrickHolder("apprentice_contribution_view")
public class ApprenticeContributionViewHolder extends AbstractBrickHolder {

    private ApprenticeContributionView contributionView;

    public ApprenticeContributionViewHolder(ApprenticeContributionView view) {
        super(view);
        contributionView = view;
    }

    @Override
    public void setBrickInfo(BrickInfo brickInfo) {
        // The extra must be a MasterInfoResult or the cast throws; a null extra reaches setData,
        // which then leaves the view unchanged.
        final MasterInfoResult response = (MasterInfoResult) brickInfo.getExtra();
        contributionView.setData(response);
    }
}
