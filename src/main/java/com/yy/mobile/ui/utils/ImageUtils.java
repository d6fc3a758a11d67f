/*
 * Sets an ImageView's picture from a url, with a resource as the fallback.
 */
package com.yy.mobile.ui.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.yy.mobile.imageloader.ImageLoader;

/**
 * Loads a picture into a view, showing the fallback picture while it loads and when there is none.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static void loadImageWithFallback(ImageView view, String url, int fallbackRes) {
        // A null or empty url skips the loader and shows the fallback at once; otherwise the
        // fallback goes to the loader for both picture arguments.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(fallbackRes);
        } else {
            ImageLoader.loadImage(view, url, fallbackRes, fallbackRes);
        }
    }
}
