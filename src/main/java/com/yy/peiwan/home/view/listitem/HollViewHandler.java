/*
 * Binds a list of order entries and a title into a SendOrderLoadView that is created in code, not
 * inflated from a layout. bindViewHolder checks that the holder wraps that view and that the data
 * is a ParsedListDataWrapper with a non-null list. It then copies the elements into a typed list
 * and hands that list and the title to the view.
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig.OrderHollData;
import com.yy.core.home.NewHomeConfig.ParsedListDataWrapper;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.SendOrderLoadView;
import com.yy.peiwan.home.view.IParent;

import java.util.ArrayList;
import java.util.List;

public class HollViewHandler extends AbstractItemHandler {

    private int itemSize ;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, IParent parentView) {
        SendOrderLoadView sendOrderLoadView = new SendOrderLoadView(context);
        return new BaseViewHolder(sendOrderLoadView);
    }

    public void resizeChildView(View v, int viewId) {
        ViewGroup.LayoutParams params = v.findViewById(viewId).getLayoutParams();
        params.width = params.height = itemSize;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, MainBaseData data, IParent parent) {
        if (holder == null || !(holder.itemView instanceof SendOrderLoadView))
            return;

        if (!(data instanceof ParsedListDataWrapper))
            return;

        SendOrderLoadView orderLoadView = (SendOrderLoadView) holder.itemView;
        if (data == null || ((ParsedListDataWrapper) data).dataList == null) {
            return;
        }
        // Each element is cast to OrderHollData, so any other element type throws a
        // ClassCastException during binding.
        List<OrderHollData> orderList = new ArrayList<>();
        for (int i = 0; i < ((ParsedListDataWrapper) data).dataList.size(); i++) {
            orderList.add((OrderHollData) ((ParsedListDataWrapper) data).dataList.get(i));
        }

        orderLoadView.bindData(orderList, ((ParsedListDataWrapper) data).title);
    }
}
