/*
 * Contract for one list item type: its span size and padding, how to create its holder for a
 * parent, and how to bind data into that holder.
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.yy.core.home.MainBaseData;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.home.view.IParent;

public interface IBaseItemHandler {

    int getSpanSize();

    Rect getPadding();

    BaseViewHolder createViewHolder(Context context, ViewGroup parent, IParent parentView);

    void bindViewHolder(BaseViewHolder holder, MainBaseData data, IParent parent);
}
