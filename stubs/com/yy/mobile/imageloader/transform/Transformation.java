// Stand-in for the mobile framework's Transformation (com.yy.mobile.imageloader.transform): a change applied to a loaded bitmap.
package com.yy.mobile.imageloader.transform;

import android.graphics.Bitmap;

/** Turns a loaded bitmap into the one shown. */
public interface Transformation {

    Bitmap transform(Bitmap source);

    /** Names the change, so differently transformed copies are cached apart. */
    String key();
}
