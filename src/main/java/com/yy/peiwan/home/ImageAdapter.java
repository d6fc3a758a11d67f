/*
 * Pages banner images for a ViewPager from a list of BannerItem. Each page is inflated, sized to
 * full screen width at a fixed ratio, loaded through ImageManager and tagged with its item, so the
 * one shared click handler can read the banner behind the tapped page. instantiateItem returns the
 * page view itself as the key, which is why isViewFromObject compares the two directly.
 */
package com.yy.peiwan.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.core.ent.peiwan.protocols.QueryMainPageResp;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import java.util.List;

public class ImageAdapter extends PagerAdapter implements View.OnClickListener {
    List<QueryMainPageResp.BannerItem> bannerItems;

    Context context;
    LayoutInflater inflater ;

    public ImageAdapter(List<QueryMainPageResp.BannerItem> bannerItems, Context context) {
        this.bannerItems = bannerItems;
        this.context = context ;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bannerItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view ;
        // With an empty list it returns a hidden TextView without adding it to the container.
        if (bannerItems.size() == 0){
            view = new TextView(context);
            view.setVisibility(View.GONE);
        } else {
            QueryMainPageResp.BannerItem item = bannerItems.get(position);

            view = inflater.inflate(R.layout.item_header_layout,null);
            view.setTag(item);

            RecycleImageView iv = (RecycleImageView)view.findViewById(R.id.view_pager_iv);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams params = iv.getLayoutParams();
            params.width = screenWidth ;
            // Height is 6/15 of the width, the 5:2 ratio; a 1080px-wide screen gives 432px.
            params.height = screenWidth * 6 / 15 ; // 规定的图片比例5:2
            iv.setLayoutParams(params);
            // FIT_XY stretches the image to fill that box whatever the image's own ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageManager.getInstance().loadImage(item.bannerImgUrl,iv, ImageConfig.defaultConfig(), com.yy.core.R.drawable.icon_loading);
            container.addView(view);

            view.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned as the page key.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            QueryMainPageResp.BannerItem item = (QueryMainPageResp.BannerItem)tag ;

            // A null link is shown as an empty toast text.
            String link = item.bannerLink == null ? "" : item.bannerLink ;
            CommonToast.showText(link);
        }
    }
}
