/*
 * Binds cards like the base manager but changes the cover and logo. The cover loads the base
 * image, then gets a height of 137dp and square corners. The logo loads no image here; it only
 * gets wrap-content height, square corners and a fixed background drawable.
 */
package com.yy.mobile.ui.home.module.ViewManager;

import android.content.Context;
import android.view.ViewGroup;

import com.yy.mobile.imageloader.RoundImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.SlipAdataper;
import com.yy.mobile.util.DisplayUtils;
import com.garvato.core.live.livedata.HomeItemInfo;

public class BindViewTalkManager extends BindViewBaseManager {

    public BindViewTalkManager(Context context, int sourceType) {
        super(context, sourceType);
    }

    /**
     * 1.频道封面显示
     */
    @Override
    protected void bindImage(final SlipAdataper.ViewHolder holder, HomeItemInfo item) {
        super.bindImage(holder, item);
        holder.thumb.getLayoutParams().height = DisplayUtils.getInstance().dpToPx(137);
        holder.thumb.setRoundConerRadius(0);
    }

    /**
     * 1.频道logo解析显示
     */
    @Override
    protected void bindLogo(final SlipAdataper.ViewHolder holder, HomeItemInfo item) {
        RoundImageView logo = holder.logo;
        logo.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        logo.setRoundConerRadius(0);
        logo.setBackgroundResource(R.drawable.home_living_obscure);
    }
}
