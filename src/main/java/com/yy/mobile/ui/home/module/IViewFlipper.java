/*
 * Contract for a flipper: create an item view, bind a position into its holder, accept new data.
 */
package com.yy.mobile.ui.home.module;

import android.view.View;

import com.garvato.core.live.livedata.HomeItemInfo;

import java.util.List;

public interface IViewFlipper {
    View getItemView();

    void bindViewHolder(int position, IFlipperViewHolder holder);

    /**
     * 更新数据
     */
    void updateData(List<HomeItemInfo> items);

}
