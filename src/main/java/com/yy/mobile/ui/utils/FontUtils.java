/*
 * Static helper that sets a typeface on a TextView by forwarding the call directly.
 */
package com.yy.mobile.ui.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    public static void setTypeface(TextView tv, Typeface typeface) {
        tv.setTypeface(typeface);
    }
}
