// Stand-in for the mobile framework's ImageManager (com.yy.mobile.imageloader): static image loads by ImageConfig, and cache clearing.
package com.yy.mobile.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageOptions;

/** Loads through {@link ImageLoader}, taking an ImageConfig for the size. */
public final class ImageManager {

    private ImageManager() {
    }

    private static ImageOptions options(ImageConfig config) {
        return config == null ? ImageOptions.defaultOptions()
                : new ImageOptions(ImageOptions.CompressFormat.JPEG, ImageOptions.ScaleType.FIT, config.width, config.height);
    }

    public static void loadImage(String url, ImageView view, ImageConfig config, int placeholder) {
        ImageLoader.loadImage(url, view, options(config), placeholder);
    }

    public static void loadDrawable(int resId, ImageView view, ImageConfig config) {
        ImageLoader.loadImage(resId, view, options(config));
    }

    /** Empties the in-memory caches; must run on the main thread. */
    public static void clearCache() {
        ImageCache.clear();
        if (AppConfig.getInstance().getAppContext() != null) {
            Glide.get(AppConfig.getInstance().getAppContext()).clearMemory();
        }
    }
}
