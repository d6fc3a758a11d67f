/*
 * createView makes the row, createViewHolder finds its parts once, and bindViewHolder fills them
 * from an ItemTypeData each time; args carry any extras.
 */
package com.yy.mobile.ui.common.baselist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and fills the rows of one kind in a list of mixed rows.
 */
public interface IListTypeView<T> {

    View createView(Context context, ViewGroup parent);

    IViewHolder createViewHolder(Context context, View root, Object... args);

    void bindViewHolder(Context context, IViewHolder holder, ItemTypeData<T> item, Object... args);
}
