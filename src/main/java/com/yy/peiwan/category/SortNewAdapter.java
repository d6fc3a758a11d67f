/*
 * Binds category sort options with the newer row layout. Each item is cast to CategorySortItem,
 * its row click is routed to the current listener, and its name, colour and check icon reflect the
 * item's selected flag. The listener is looked up at tap time, so registering it later still
 * reaches rows that are already bound.
 */
package com.yy.peiwan.category;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.adapter.BaseAdapter;

public class SortNewAdapter extends BaseAdapter {

    public ItemClickListener itemClickListener;

    public SortNewAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(int pos, int viewType, Object item, ViewHolder holder, boolean isSelect) {
        // Any item that is not a CategorySortItem causes a ClassCastException here.
        bindSortItem(pos, viewType, (CategorySortItem) item, holder, isSelect);
    }

    @Override
    public int getLayoutResId(int viewType) {
        return R.layout.layout_category_sort_new_item;
    }

    public void bindSortItem(int pos, int viewType, final CategorySortItem item, ViewHolder holder, boolean isSelect) {
        if(item == null){
            return;
        }
        // The click handler captures this item, so it is re-attached on each bind to keep a
        // recycled row in step with its data.
        holder.findView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(item);
                }
            }
        });

        TextView sortNameTv = holder.findViewTyped(R.id.sort_name_tv, TextView.class);
        sortNameTv.setText(item.sortName);

        ImageView checkIv = holder.findViewTyped(R.id.check_iv, ImageView.class);
        // Both branches set visibility and colour together, so a recycled row cannot keep the
        // previous item's check mark or tint.
        if(item.selected){
            checkIv.setVisibility(View.VISIBLE);
            // Color.parseColor accepts the eight-digit form, where the leading byte is the alpha
            // channel.
            sortNameTv.setTextColor(Color.parseColor("#b3f4d301"));
        }else {
            sortNameTv.setTextColor(Color.parseColor("#b3ffffff"));
            checkIv.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * item点击回调
     */
    public interface ItemClickListener{
        void onItemClick(CategorySortItem sortItem);
    }
}
