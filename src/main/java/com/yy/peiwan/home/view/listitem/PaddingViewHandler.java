/*
 * Provides blank spacer rows. createViewHolder makes a white, full-width View whose first height
 * is 11 dp. bindViewHolder then replaces that height with PaddingInfoData.height and sets a gray
 * or white background by type.
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yy.core.home.MainBaseData;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.home.module.PaddingInfoData;
import com.yy.peiwan.home.view.IParent;
import com.yy.peiwan.util.DensityUtil;

public class PaddingViewHandler extends AbstractItemHandler {

    private int paddingHeight;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, IParent parentView) {
        if (paddingHeight == 0) {
            // Converted once per handler, using the context of the first creation.
            paddingHeight = DensityUtil.dip2px(context, 11);
        }

        View view = new View(parent.getContext());
        view.setBackgroundColor(Color.parseColor("#ffffff"));
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paddingHeight);
        view.setLayoutParams(params);
        return new BaseViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, MainBaseData data, IParent parent) {
        if (holder == null || data == null || !(data instanceof PaddingInfoData))
            return;

        PaddingInfoData paddingInfoData = (PaddingInfoData) data;
        if (holder.itemView.getLayoutParams() != null) {
            // The height is used as given. Types other than gray and white keep whatever
            // background the recycled view already had.
            holder.itemView.getLayoutParams().height = paddingInfoData.height;
            if (paddingInfoData.type == PaddingInfoData.TYPE_PADDING_GRAY) {
                holder.itemView.setBackgroundColor(Color.parseColor("#f9f9f9"));
            } else if (paddingInfoData.type == PaddingInfoData.TYPE_PADDING_WHITE) {
                holder.itemView.setBackgroundResource(android.R.color.white);
            }
        }
    }
}
