/*
 * Builds a HomeCategoryView row and fills it with category entries from a parsed list wrapper.
 * createViewHolder only creates the view; bindViewHolder checks the holder and data types, copies
 * each list element into a typed list and hands that list to the view.
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.view.ViewGroup;

import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.HomeCategoryView;
import com.yy.peiwan.home.view.IParent;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewHandler extends AbstractItemHandler {

    private Context context;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup viewGroup, IParent iParent) {
        HomeCategoryView homeCategoryView = new HomeCategoryView(context);
        return new BaseViewHolder(homeCategoryView);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, MainBaseData data, IParent iParent) {
        if (holder == null || !(holder.itemView instanceof HomeCategoryView)) {
            return;
        }
        // Data of any other type leaves the view showing whatever it was last bound with.
        if (!(data instanceof NewHomeConfig.ParsedListDataWrapper)) {
            return;
        }
        HomeCategoryView homeCategoryView = (HomeCategoryView) holder.itemView;
        if (data != null && ((NewHomeConfig.ParsedListDataWrapper) data).dataList != null) {
            List<NewHomeConfig.CategoryData> categoryData = new ArrayList<>();
            // Each element is cast to CategoryData; an element of another type makes the cast
            // throw.
            for (int i = 0; i < ((NewHomeConfig.ParsedListDataWrapper) data).dataList.size(); i++) {
                NewHomeConfig.CategoryData category = (NewHomeConfig.CategoryData) ((NewHomeConfig.ParsedListDataWrapper) data).dataList.get(i);
                categoryData.add(category);
            }
            homeCategoryView.setDatas(categoryData);
        }

    }

    /**
     * Same value as the inherited default.
     */
    @Override
    public int getSpanSize() {
        return 30;
    }
}
