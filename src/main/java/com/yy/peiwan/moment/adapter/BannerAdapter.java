/*
 * Pages a horizontal banner of remote images. setImageUrls copies a URL list in and refreshes the
 * pager. instantiateItem builds one page per position by inflating a container layout and adding a
 * full-width ImageView, whose image is loaded through ImageManager. destroyItem removes that page
 * again. The screen width is read once in the constructor and sets every image's size, so pages do
 * not follow later width changes.
 */
package com.yy.peiwan.moment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.mobile.plugin.main.R;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
    Context context;
    int screenWidth;
    LayoutInflater inflater;
    List<String> imageUrls = new ArrayList<>();

    public BannerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Read once here; instantiateItem sizes every page from this value.
        screenWidth = dm.widthPixels;
    }

    public void setImageUrls(List<String> imageUrls) {
        // A null or empty list is ignored, so the banner keeps its previous URLs instead of going
        // blank.
        if (null != imageUrls && imageUrls.size() > 0) {
            this.imageUrls.clear();
            this.imageUrls.addAll(imageUrls);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated root view itself as the page key, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = inflater.inflate(R.layout.item_moment_banner_item, null);
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // a freshly created view has no layout params yet
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(screenWidth, screenWidth * 28 / 100);
        }
        layoutParams.width = screenWidth;
        // Height is 28 percent of width with integer division; for example, a width of 1080 px
        // gives 30240 / 100 = 302 px.
        layoutParams.height = screenWidth * 28 / 100;
        imageView.setLayoutParams(layoutParams);

        // Guards the list lookup; when no URL exists for the position, the ImageView stays empty.
        if (imageUrls.size() > 0 && position < imageUrls.size()) {
            String url = imageUrls.get(position);
            ImageManager.getInstance().loadImage(
                    url,
                    imageView,
                    ImageConfig.defaultConfig(),
                    com.yy.core.R.drawable.logo
            );
        }

        ((ViewGroup) rootView).addView(imageView);
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same root view that instantiateItem added and returned.
        container.removeView((View) object);
    }
}
