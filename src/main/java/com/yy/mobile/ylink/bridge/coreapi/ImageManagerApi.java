/*
 * Abstract bridge that loads an image URL into an ImageView with a placeholder resource, with or
 * without the memory cache.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.widget.ImageView;

public abstract class ImageManagerApi extends BaseApi {

    public abstract void loadImage(String url, ImageView imageView, int placeHolderResId,
                                   boolean useMemCache);
}
