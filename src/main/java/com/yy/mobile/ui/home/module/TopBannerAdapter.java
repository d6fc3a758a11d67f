/*
 * Adapts banner items to full-size image views for a Gallery, reusing recycled views and loading
 * each banner's picture through ImageLoader; the type value is only stored here for callers to
 * read back.
 */
package com.yy.mobile.ui.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garvato.core.live.livedata.BannerItemInfo;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.widget.banner.BaseBannerAdapter;

/**
 * The banners at the top of a live list: each one a picture filling the gallery (the banner's
 * picture, or its thumbnail when it has none).
 */
public class TopBannerAdapter extends BaseBannerAdapter<BannerItemInfo> {

    private int type;

    public TopBannerAdapter(Context context) {
        super(context);
    }

    /** The kind of banner row, as the list's module gives it. */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecycleImageView image;
        // Only a recycled RecycleImageView is reused; otherwise a new one is built, centre-cropped
        // and filling the gallery cell.
        if (convertView instanceof RecycleImageView) {
            image = (RecycleImageView) convertView;
        } else {
            image = new RecycleImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        BannerItemInfo item = getItem(position);
        if (item != null) {
            // pic is used unless it is null or empty, in which case thumb is loaded; for example,
            // pic "" with thumb set loads the thumb.
            ImageLoader.loadImage(image, TextUtils.isEmpty(item.pic) ? item.thumb : item.pic);
        }
        return image;
    }
}
