/*
 * Default ListItem that stores a context, a fixed view type and a selected flag. It creates no
 * holder and binds nothing, so any subclass shown in BaseListAdapter must override
 * createViewHolder, because getView reads the returned holder's itemView.
 */
package com.yy.peiwan.list;

import android.content.Context;
import android.view.ViewGroup;

/**
 * list item的基类
 */
public class BaseListItem implements ListItem {

    protected Context context;
    protected int viewType;
    protected boolean selected;

    public BaseListItem(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, int flag) {

    }

    @Override
    public boolean isItemEnabled() {
        return true;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Only changes the flag; nothing here refreshes the row.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
