/*
 * Mutable bag of share inputs with public fields, passed whole to the share call.
 */
package com.yy.mobile.share;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * What one share shows and sends: filled in by the caller and handed to
 * {@link ShareApi#showShare(Context, ShareRequest)}.
 */
public class ShareRequest {

    /** The icon used when a request names none; set by the app at start-up. */
    public static int DEFAULT_ICON;

    public Context context;
    public SharePlatform plateform;
    public String title;
    public String titleUrl;
    public String text;
    public String url;
    public String imageUrl;
    public String imagePath;
    public Bitmap imageData;
    /**
     * Copied from DEFAULT_ICON when the request is constructed, so a request made before the app
     * sets DEFAULT_ICON keeps 0.
     */
    public int notificationIcon = DEFAULT_ICON;
    /**
     * Defaults to showing the text unless the caller turns it off.
     */
    public boolean showText = true;
    public int shareType;
    public BaseCopyClickListener copyClickListener;
}
