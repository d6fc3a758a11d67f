/*
 * List adapter for service rows, built on the raw BaseAdapter, so items are plain Objects.
 * getPeiItem casts them to QueryPeipeiInfoByCategoryidResp.PeiItem. Rows all use one layout, and
 * bindView sends each item to bindPeiItem, which fills avatar, price, name, age, unit, order count
 * and gender styling.
 */
package com.yy.peiwan.baseui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.ui.widget.image.CircleImageView;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiInfoByCategoryidResp;
import com.yy.mobile.plugin.main.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    List<QueryPeipeiInfoByCategoryidResp.PeiItem> peiItems = new ArrayList<>();
    public ServiceAdapter(Context ctx){
        super(ctx);
    }

    public QueryPeipeiInfoByCategoryidResp.PeiItem getPeiItem(int position){
       // Throws ClassCastException if setItems was given anything other than PeiItem objects.
       return (QueryPeipeiInfoByCategoryidResp.PeiItem) super.getItem(position);
    }

    @Override
    public Object getItem(int position) {
        return getPeiItem(position);
    }

    @Override
    public int getLayoutResId(int viewType) {
        return R.layout.service_item;
    }

    @Override
    public void bindView(int viewType, int pos, Object item, ViewHolder vh, boolean isRecycle) {
        bindPeiItem(viewType,pos, (QueryPeipeiInfoByCategoryidResp.PeiItem) item,vh,isRecycle);
    }

    public void bindPeiItem(int viewType, int pos, QueryPeipeiInfoByCategoryidResp.PeiItem item, ViewHolder vh, boolean isRecycle){
        // A null item leaves the row's views untouched, so a recycled row goes on showing its
        // previous item.
        if (item != null) {
            CircleImageView roundIv = (CircleImageView) vh.findView(R.id.round_iv);
            RelativeLayout ageBgRl = (RelativeLayout) vh.findView(com.yy.core.R.id.age_bg_rl);
            ImageView sexIv = (ImageView) vh.findView(com.yy.core.R.id.sex_iv);
            TextView nameTv = (TextView) vh.findView(R.id.name_tv);
            TextView priceTv = (TextView) vh.findView(R.id.price_tv);
            TextView ageTv = (TextView) vh.findView(com.yy.core.R.id.age_tv);
            TextView numTv = (TextView) vh.findView(R.id.num_tv);
            TextView unitTv = (TextView) vh.findView(R.id.unit_tv);

            ImageManager.getInstance().loadImage(item.icon, roundIv, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.default_portrait);
            // For example, price 30 and unit "h" show "¥30" and " / h", and orderCount 5 shows
            // "接单5次".
            priceTv.setText("¥" + item.price);
            nameTv.setText(item.nickname);
            ageTv.setText(item.age + "");
            unitTv.setText(" / " + item.unit);
            numTv.setText("接单" + item.orderCount + "次");
            // Only gender 1 gets the boy background and icon. Every other value, 0 included, gets
            // the girl styling.
            if (item.gender == 1) {
                ageBgRl.setBackgroundResource(R.drawable.shape_boy_bg);
                sexIv.setImageResource(R.drawable.p_boy);
            } else {
                ageBgRl.setBackgroundResource(R.drawable.shape_girl_bg);
                sexIv.setImageResource(R.drawable.p_girl);
            }
        }
    }
}
