/*
 * Holds a page's image url, scale type, extra data and tap listener, with setters that return this
 * for chaining. Subclasses build their views in getView and call bindImage to apply these settings
 * to an ImageView.
 */
package com.yy.peiwan.widget.FocusPicView.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;

/**
 * One page of the focus picture slider: a picture from a url, how it is scaled, the data the page
 * carries and who hears a tap on it.
 */
public abstract class BaseSliderView {

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    /**
     * Protected so that subclasses can create their views with it.
     */
    protected final Context context;
    private String url;
    /**
     * Center crop unless setScaleType changes it before bindImage runs.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private Bundle bundle;
    private OnSliderClickListener onSliderClickListener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BaseSliderView setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.onSliderClickListener = listener;
        return this;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data given with setBundle, never null. */
    public Bundle getBundle() {
        // Created on first use, so callers can put values without calling setBundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /** The page's view, made anew for each use. */
    public abstract View getView();

    /** Shows the picture in target and sends taps on it to the listener. */
    protected void bindImage(ImageView target) {
        // The url is read when this runs, so image must be called before getView.
        target.setScaleType(scaleType);
        ImageManager.getInstance().loadImage(url, target, ImageConfig.defaultImageConfig(), 0);
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time, so a listener set after binding still
                // hears taps.
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
    }
}
