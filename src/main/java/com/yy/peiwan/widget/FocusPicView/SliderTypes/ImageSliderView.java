/*
 * Implements getView with a fresh ImageView on each call, configured by bindImage with the
 * slider's picture, scale type and tap listener.
 */
package com.yy.peiwan.widget.FocusPicView.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A slider page that is only its picture.
 */
public class ImageSliderView extends BaseSliderView {

    public ImageSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(context);
        bindImage(imageView);
        return imageView;
    }
}
