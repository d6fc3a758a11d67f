/*
 * Binds cards the same way as the base manager, but its badge step always hides the tag view
 * instead of filling it from the item.
 */
package com.yy.mobile.ui.home.module.ViewManager;

import android.content.Context;
import android.view.View;

import com.yy.mobile.ui.home.SlipAdataper;
import com.garvato.core.live.livedata.HomeItemInfo;

public class BindViewGoldManager extends BindViewBaseManager {

    public BindViewGoldManager(Context context, int sourceType) {
        super(context, sourceType);
    }

    /**
     * 3.频道标签
     */
    @Override
    protected void bindBadge(SlipAdataper.ViewHolder holder, HomeItemInfo item) {
        holder.tag.setVisibility(View.GONE);
    }
}
