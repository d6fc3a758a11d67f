/*
 * An auto-scrolling AdGallery that shows BannerInfo images through its own SimpleImageAdapter.
 * Each data setter stops auto-scroll, hands the list to the adapter and reattaches it. setData
 * then restarts scrolling, while setDataAndReset leaves it stopped.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.mobile.ui.widget.banner.AdGallery;
import com.garvato.core.live.gson.BannerInfo;

import java.util.List;

public class SimpleImageGallery extends AdGallery {

	private SimpleImageAdapter adapter;

	public SimpleImageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		adapter = new SimpleImageAdapter<String>(context);
	}

	public SimpleImageGallery(Context context) {
		super(context);
		adapter = new SimpleImageAdapter<String>(context);
	}

	public SimpleImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new SimpleImageAdapter<String>(context);
	}

	public void setData(List<BannerInfo> images) {
		stopAutoScroll();
		adapter.setItems(images);
		this.setAdapter(adapter);
		startAutoScroll();
	}

	public void setDataAndReset(List<BannerInfo> images) {
		stopAutoScroll();
		adapter.updateItems(images);
		setAdapter(adapter);
		stopAutoScroll();
	}

	public List getData() {
		return adapter.getItems();
	}

	public BannerInfo getRealItem(int pos) {
		List data = getData();
        if(data.size()<=0){
            return null;
        }
		// Maps any position onto the list by modulo: position 7 with 3 banners gives item 1. An
		// empty list returns null.
		return (BannerInfo) data.get(pos % data.size());
	}
}
