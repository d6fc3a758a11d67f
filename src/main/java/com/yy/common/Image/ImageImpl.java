/*
 * Implements the host's ImageApi: loader setup only creates the ImageManager singleton, and cache
 * clearing is handed to GlideCacheUtil.
 */
package com.yy.common.Image;

import android.content.Context;

import com.yy.common.Image.glide.GlideCacheUtil;
import com.yy.mobile.ylink.bridge.coreapi.ImageApi;

/**
 * The image bridge the second app offers the host: its image loader and caches.
 */
public class ImageImpl extends ImageApi {

    /** The loader (ImageManager over Glide) needs no more than being made. */
    @Override
    public void initImageLoader(Context context) {
        ImageManager.getInstance();
    }

    @Override
    public void clearImageCache(Context context) {
        // Clears both Glide caches; a null context makes this do nothing.
        GlideCacheUtil.getInstance().clearAllImageCache(context);
    }
}
