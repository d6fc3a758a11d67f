/*
 * Builds and fills a full-width banner row for the home list. createViewHolder sizes each
 * BannerView from the screen width and caches that size in this handler. bindViewHolder gives the
 * view the banner entries and makes a click on an entry open its link in a web view and send a
 * statistics report.
 */
package com.yy.peiwan.home.view.listitem;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.MainBaseData;
import com.yy.mobile.util.DimensionManager;
import com.yy.peiwan.baseui.widget.view.BannerAdpter;
import com.yy.peiwan.baseui.widget.view.BannerView;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.home.module.BannerData;
import com.yy.peiwan.home.view.IParent;
import com.yy.peiwan.util.NavigationUtils;

public class BannerItemHandler extends AbstractItemHandler {

    /**
     * Zero means not computed yet; both sizes are set together on the first createViewHolder and
     * reused for every later holder.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, IParent viewBind) {
        BannerView itemView = new BannerView(context, viewBind);
        if (itemWidth == 0 || itemHeight == 0) {
            int screenWidth = DimensionManager.getInstance().getScreenWidth();
            itemWidth = screenWidth;
            // Height is two fifths of the width with integer division, e.g. a 1080 px screen gives
            // 1080 x 432.
            itemHeight = screenWidth * 2 / 5;
        }
        itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        return new BaseViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(final BaseViewHolder holder, MainBaseData data, IParent viewBind) {
        // Any other holder or data type leaves the view as it was.
        if (holder == null || !(holder.itemView instanceof BannerView) || !(data instanceof BannerData)) {
            return;
        }
        BannerView itemView = (BannerView) holder.itemView;
        final BannerData bannerData = (BannerData) data;
        itemView.setDataList(bannerData.details);
        // The listener is set again on every bind so it captures this bind's bannerData, and the
        // clicked position indexes into that same details list.
        itemView.getAdapter().setOnItemClickListener(new BannerAdpter.OnBannerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NavigationUtils.toWebView((Activity) holder.getContext2(), bannerData.details.get(position).bannerLink);
                HiidoStatisticCore.getInstance().reportStringValue("0107", "0001");
            }
        });
    }
}
