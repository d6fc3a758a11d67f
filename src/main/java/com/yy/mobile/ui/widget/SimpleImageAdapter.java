/*
 * A banner adapter that shows each item as a centre-cropped RecycleImageView filling its gallery
 * cell, loading the item's thumb when the item is a BannerInfo. Cells are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.banner.BaseBannerAdapter;
import com.garvato.core.live.gson.BannerInfo;

public class SimpleImageAdapter<T> extends BaseBannerAdapter<T> {

	public SimpleImageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view = null;
        if(convertView == null){
        	// CENTER_CROP fills the cell and trims any part of the image with a different aspect
        	// ratio.
        	convertView = new RecycleImageView(context);
        	((RecycleImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        	convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
			view = new ViewHolder();
			view.imageView = (RecycleImageView) convertView;
			convertView.setTag(view);
        }else{
			view = (ViewHolder) convertView.getTag();
		}
		Object object = getItem(position);
		// Items that are not BannerInfo load nothing, so a recycled cell keeps the image it last
		// showed.
		if (object != null && object instanceof BannerInfo) {
			BannerInfo info = (BannerInfo) object;
			ImageLoader.loadImage(info.thumb, view.imageView
					, ImageOptions.defaultOptions(), R.drawable.default_banner_drawable);
        }
        return convertView;
	}
	
	class ViewHolder{
		RecycleImageView imageView;
	}

	@Override
	public int getCount() {
		// Reads the base adapter's items list directly, so that list must not be null.
		return items.size();
	}

}
