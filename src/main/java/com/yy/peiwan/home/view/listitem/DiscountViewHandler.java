/*
 * Builds a DiscountView row and fills it with user info card entries from a parsed list wrapper.
 * bindViewHolder returns early unless the holder wraps a DiscountView and the data is a wrapper,
 * then casts every list element to UserInfoCardData and passes the copied list to the view.
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.view.ViewGroup;

import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.DiscountView;
import com.yy.peiwan.home.view.IParent;

import java.util.ArrayList;
import java.util.List;

public class DiscountViewHandler extends AbstractItemHandler  {

    /**
     * The view is built in code, so the parent group is not used here.
     */
    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, IParent iParent) {
        DiscountView view = new DiscountView(context);
        return new BaseViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, MainBaseData data, IParent iParent) {
        if (holder == null || !(holder.itemView instanceof DiscountView)) {
            return;
        }
        if (!(data instanceof NewHomeConfig.ParsedListDataWrapper)) {
            return;
        }

        DiscountView precent = (DiscountView) holder.itemView;

        // A null list skips the update, while an empty list is still passed on as an empty list.
        if (data != null && ((NewHomeConfig.ParsedListDataWrapper) data).dataList != null) {
            List<NewHomeConfig.UserInfoCardData> userInfoCardData = new ArrayList<>();
            for (int i = 0; i < ((NewHomeConfig.ParsedListDataWrapper) data).dataList.size(); i++) {
                NewHomeConfig.UserInfoCardData page = (NewHomeConfig.UserInfoCardData) ((NewHomeConfig.ParsedListDataWrapper) data).dataList.get(i);
                userInfoCardData.add(page);
            }
            precent.setData(userInfoCardData);
        }
    }


}
