/*
 * Contract for one list row: its view type, its enabled and selected state, and how it creates and
 * binds its ViewHolder.
 */
package com.yy.peiwan.list;

import android.view.ViewGroup;

/**
 * list item接口
 * <p>
 * 根据viewType(itemType)显示不同视图
 */
public interface ListItem {

    ViewHolder createViewHolder(ViewGroup parent);

    void bindViewHolder(ViewHolder holder, int position, int payloadFlag);

    boolean isItemEnabled();

    int getViewType();

    boolean isSelected();
}
