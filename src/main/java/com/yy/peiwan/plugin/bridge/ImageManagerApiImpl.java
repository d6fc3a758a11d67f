/*
 * Serves the bridge's image loads through the app's ImageManager, always drawing the image as a
 * circle with the default config.
 */
package com.yy.peiwan.plugin.bridge;

import android.widget.ImageView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.mobile.ylink.bridge.coreapi.ImageManagerApi;

public class ImageManagerApiImpl extends ImageManagerApi {

    @Override
    public void loadImage(String url, ImageView view, int errorResId, boolean refresh) {
        // errorResId and refresh are passed through unchanged; nothing from the caller chooses the
        // shape or the config.
        ImageManager.getInstance().loadImageCircle(url, view, ImageConfig.defaultConfig(), errorResId, refresh);
    }
}
