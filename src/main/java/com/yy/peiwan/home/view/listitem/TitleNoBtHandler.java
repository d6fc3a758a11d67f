/*
 * Binds a plain section-title row with no change button: it shows the title text, and tapping the
 * title opens the list page through NavigationUtils.toHollList, then reports event "0104"/"0001".
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.MainBaseData;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.home.module.TitleData;
import com.yy.peiwan.home.view.IParent;
import com.yy.peiwan.util.NavigationUtils;

/**
 * @Description: 标题模块
 */
public class TitleNoBtHandler extends AbstractItemHandler {

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, final IParent parentView) {
        View view = LayoutInflater.from(context).inflate(R.layout.main_item_title_no_btn, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void bindViewHolder(final BaseViewHolder holder, MainBaseData data, final IParent parent) {
        // The cast assumes the adapter only sends TitleData here. Unlike TitleHandler, this row
        // ignores showChangeBtn and the sub data.
        final TitleData item = (TitleData) data;
        TextView topicTv = (TextView) holder.getView(R.id.sub_title);
        topicTv.setText(item.titleData);
        topicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toHollList(holder.getContext2());
                HiidoStatisticCore.getInstance().reportStringValue("0104", "0001" );
            }
        });
    }

}
