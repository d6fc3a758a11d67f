/*
 * Center-crops a bitmap to a requested width-to-height ratio, trimming equally from both sides of
 * the dimension that is too long.
 */
package com.yy.mobile.ui.utils;

import android.graphics.Bitmap;

/**
 * 图片操作类
 */
public class BitmapUtils {

    public static Bitmap cropToRatio(Bitmap origin, float desiredRatio) {
        float originalWidth = origin.getWidth();
        float originalHeight = origin.getHeight();
        float originalRatio = originalWidth / originalHeight;
        int x = 0;
        int y = 0;
        // Image wider than desired: keep the full height and cut the width. For example, 400x200
        // (ratio 2) cropped to ratio 1 gives width 200 and x=(400-200)/2=100, a 200x200 crop.
        // Equal ratios return the original bitmap.
        if (desiredRatio < originalRatio) {
            float desiredImageWidth = originalHeight * desiredRatio;
            x = (int) ((originalWidth - desiredImageWidth) / 2.0f);
            origin = Bitmap.createBitmap(origin, x, y, (int) desiredImageWidth, (int) originalHeight);
        } else if (desiredRatio > originalRatio) {
            float desiredImageHeight = originalWidth / desiredRatio;
            y = (int) ((originalHeight - desiredImageHeight) / 2.0f);
            // the crop is centred vertically using the computed offset
            origin = Bitmap.createBitmap(origin, x, y, (int) originalWidth, (int) desiredImageHeight);
        }
        return origin;
    }
}
