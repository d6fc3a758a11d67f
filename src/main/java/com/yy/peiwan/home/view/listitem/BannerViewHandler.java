/*
 * Builds a HomeBannerView row and fills it with banner entries taken from a parsed list wrapper.
 * createViewHolder stores the parent's container frame in a field, and bindViewHolder passes that
 * frame to the view along with the banners, so every bind uses the frame from the latest create
 * call.
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.view.ViewGroup;

import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.HomeBannerView;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.home.view.IParent;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHandler extends AbstractItemHandler {

    /**
     * Shared by all holders of this handler; null until the first createViewHolder runs.
     */
    private PeiClassicFrameLayout frameLayout;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, IParent iParent) {
        HomeBannerView homeBannerView = new HomeBannerView(context);
        frameLayout = iParent.getContainer();
        return new BaseViewHolder(homeBannerView);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, MainBaseData data, IParent iParent) {
        if (holder == null || !(holder.itemView instanceof HomeBannerView)) {
            return;
        }
        if (!(data instanceof NewHomeConfig.ParsedListDataWrapper)) {
            return;
        }
        HomeBannerView homeBannerView = (HomeBannerView) holder.itemView;
        if (data != null && ((NewHomeConfig.ParsedListDataWrapper) data).dataList != null) {
            List<NewHomeConfig.BannerData> bannerList = new ArrayList<>();
            // Every element is cast to BannerData, so the wrapper must hold only banner entries;
            // an empty list still reaches the view as an empty list.
            for (int i = 0; i < ((NewHomeConfig.ParsedListDataWrapper) data).dataList.size(); i++) {
                NewHomeConfig.BannerData bannerData = (NewHomeConfig.BannerData) ((NewHomeConfig.ParsedListDataWrapper) data).dataList.get(i);
                bannerList.add(bannerData);
            }
            homeBannerView.setPeiClassicFrameLayout(frameLayout);
            homeBannerView.setBannerData(bannerList);
        }
    }

    @Override
    public int getSpanSize() {
        return 30;
    }
}
