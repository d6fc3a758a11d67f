/*
 * Lays out a home-list row with two square picture tiles side by side, each showing an image, a
 * price, a name and a unit. createViewHolder inflates the row and sizes both tiles from a width
 * cached in itemWidth. bindViewHolder fills the left tile when left data exists, and fills or
 * hides the right tile depending on right data. Tapping a filled tile reports an event whose code
 * depends on the parent's category id, then navigates using that tile's uid and the row's category
 * id.
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.util.PriceUtls;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.MainBaseData;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DimensionManager;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.RoundCornerImageView;
import com.yy.peiwan.home.module.SubImgData;
import com.yy.peiwan.home.view.IParent;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;

/**
 * @Description: 底部小图模块
 */
public class SubItemHandler extends AbstractItemHandler {

    /**
     * Side length in pixels shared by both tiles and by every view holder this handler creates. 0
     * means it has not been computed yet.
     */
    private int itemWidth = 0;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, final IParent parentView) {
        View view = LayoutInflater.from(context).inflate(R.layout.main_item_sub_img, parent, false);
        // The width is computed only on the first createViewHolder call and reused afterwards, so
        // a later change in screen width is not picked up. Example: a 1080px screen where dip2px
        // gives 96 for 32dp and 30 for 10dp yields (1080 - 96 - 30) / 2 = 477.
        if(itemWidth == 0){
            itemWidth = (DimensionManager.getInstance().getScreenWidth()-DensityUtil.dip2px(context,32)-DensityUtil.dip2px(context,10))/2;
        }
        setChildSize(view, R.id.sub_img_lf);
        setChildSize(view, R.id.sub_img_rt);
        return new BaseViewHolder(view);
    }

    /**
     * Makes the child with the given id square at itemWidth by changing its existing LayoutParams
     * object in place. It must run after itemWidth is set, or the child gets size 0.
     */
    public void setChildSize(View childView, int id) {
        ViewGroup.LayoutParams layoutParams = childView.findViewById(id).getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
    }


    @Override
    public void bindViewHolder(final BaseViewHolder holder, MainBaseData data, final IParent parent) {
        // The cast assumes the adapter only routes SubImgData to this handler; any other type
        // throws ClassCastException.
        final SubImgData item = (SubImgData) data;
        if (item.imgDataLf != null) {
            //图片1
            final SubImgData.SubImgItemData itemLf = item.imgDataLf;
            RoundCornerImageView imgView = (RoundCornerImageView) holder.getView(R.id.sub_img_lf);
            ImageManager.getInstance().loadImageWithError(itemLf.logo, imgView, ImageConfig.defaultConfig(), R.drawable.shape_loading_bg, com.yy.core.R.drawable.default_portrait_big);
            TextView priceTv = (TextView) holder.getView(R.id.sub_price_lf_tv);
            // The price is divided by 1000 before formatting, so a stored 25000 is passed as 25.0f
            // and shown after "¥".
            priceTv.setText("¥" + PriceUtls.formatPrice(itemLf.price / 1000f));
            TextView nameTv = (TextView) holder.getView(R.id.sub_name_lf_tv);
            nameTv.setText(itemLf.nick);
            TextView unitTv = (TextView) holder.getView(R.id.sub_unit_lf_tv);
            unitTv.setText("/" + item.unit);
            // The listener captures this item and this tile's data, so each bind replaces the
            // previous listener on the recycled view.
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Property pro = new Property();
                    pro.putString("key1", "" + itemLf.uid);
                    pro.putString("key2", "" + itemLf.item_show_pos);
                    pro.putString("key3", "" + item.categoryId);
                    // A parent category id of -1 selects event code "0001", and any other id
                    // selects "0002". The uid, show position and category id go as key1 to key3.
                    if (parent.getCategoryId() == -1) {
                        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0102", "0001", pro);
                    } else {
                        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0102", "0002", pro);
                    }
                    NavigationUtils.toSkill(holder.getContext2(), itemLf.uid, item.categoryId);
                }
            });
        }
        // These right-tile views are looked up before the null check because both branches need
        // them, either to fill them or to hide them.
        final RoundCornerImageView imgView = (RoundCornerImageView) holder.getView(R.id.sub_img_rt);
        TextView priceTv = (TextView) holder.getView(R.id.sub_price_rt_tv);
        TextView nameTv = (TextView) holder.getView(R.id.sub_name_rt_tv);
        TextView unitTv = (TextView) holder.getView(R.id.sub_unit_rt_tv);

        // Every right-tile view's visibility is set in both branches, because a recycled holder
        // may still carry the visibility from its previous bind.
        if (item.imgDataRt != null) {
            imgView.setVisibility(View.VISIBLE);
            priceTv.setVisibility(View.VISIBLE);
            nameTv.setVisibility(View.VISIBLE);
            unitTv.setVisibility(View.VISIBLE);
            //图片2
            final SubImgData.SubImgItemData itemRt = item.imgDataRt;
            ImageManager.getInstance().loadImageWithError(itemRt.logo, imgView, ImageConfig.defaultConfig(), R.drawable.shape_loading_bg, com.yy.core.R.drawable.default_portrait_big);
            priceTv.setText("¥" + PriceUtls.formatPrice(itemRt.price / 1000f));
            nameTv.setText(itemRt.nick);
            unitTv.setText("/" + item.unit);

            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Property pro = new Property();
                    pro.putString("key1", "" + itemRt.uid);
                    pro.putString("key2", "" + itemRt.item_show_pos);
                    pro.putString("key3", "" + item.categoryId);
                    if (parent.getCategoryId() == -1) {
                        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0102", "0001", pro);
                    } else {
                        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0102", "0002", pro);
                    }
                    NavigationUtils.toSkill(holder.getContext2(), itemRt.uid, item.categoryId);
                }
            });

        } else {
            // GONE rather than INVISIBLE, so the hidden tile takes no layout space and the row
            // shows only the left tile.
            imgView.setVisibility(View.GONE);
            priceTv.setVisibility(View.GONE);
            nameTv.setVisibility(View.GONE);
            unitTv.setVisibility(View.GONE);
        }
    }
}
