/*
 * Abstract bridge that sets up the image loader and clears its cache for a context.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.content.Context;

public abstract class ImageApi extends BaseApi {

    public abstract void initImageLoader(Context context);

    public abstract void clearImageCache(Context context);
}
