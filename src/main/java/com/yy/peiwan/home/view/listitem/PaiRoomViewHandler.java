/*
 * Binds a list of channel beans and a title into a PaiRoomView created in code. Binding happens
 * only after checking that the holder wraps that view and that the data is a ParsedListDataWrapper
 * with a non-null list.
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.view.ViewGroup;

import com.yy.core.discover.bean.DiscoverChannelBean;
import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig.ParsedListDataWrapper;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.PaiRoomView;
import com.yy.peiwan.home.view.IParent;

import java.util.ArrayList;
import java.util.List;

public class PaiRoomViewHandler extends AbstractItemHandler {

    private int cardSpacing;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, IParent parentView) {

        PaiRoomView paiRoomView = new PaiRoomView(context);
        return new BaseViewHolder(paiRoomView);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, MainBaseData data, IParent parent) {
        if (holder == null || !(holder.itemView instanceof PaiRoomView))
            return;

        if (!(data instanceof ParsedListDataWrapper))
            return;

        PaiRoomView paiRoomView = (PaiRoomView) holder.itemView;
        if (data == null || ((ParsedListDataWrapper) data).dataList == null) {
            return;
        }

        // Elements are cast one by one to DiscoverChannelBean, so a list holding any other type
        // throws during binding; an empty list still reaches showChannels.
        List<DiscoverChannelBean> toPaiChannelList = new ArrayList<>();
        for (int i = 0; i < ((ParsedListDataWrapper) data).dataList.size(); i++) {
            toPaiChannelList.add((DiscoverChannelBean) ((ParsedListDataWrapper) data).dataList.get(i));
        }

        paiRoomView.showChannels(toPaiChannelList, ((ParsedListDataWrapper) data).title);
    }
}
