/*
 * Wraps one BannerItemView and passes it the ActyBannerResult stored as the extra of each
 * BrickInfo it is given.
 */
package com.yy.mobile.ui.task.banner;

import com.garvato.core.bean.ActyBannerResult;

import yang.brickfw.AbstractBrickHolder;
import yang.brickfw.BrickHolder;
import yang.brickfw.BrickInfo;

@BrickHolder("actyBanner")
public class BannerItemViewHolder extends AbstractBrickHolder {
    private BannerItemView bannerView;

    public BannerItemViewHolder(BannerItemView bannerView) {
        super(bannerView);
        this.bannerView = bannerView;
    }

    @Override
    public void setBrickInfo(BrickInfo brickInfo) {
        // A null extra passes through to setData, which then hides the banner; an extra of any
        // other type throws ClassCastException here.
        ActyBannerResult bannerList = (ActyBannerResult) brickInfo.getExtra();
        bannerView.setData(bannerList);

    }

}
