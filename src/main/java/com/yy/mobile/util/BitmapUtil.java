package com.yy.mobile.util;

/**
 * The picture helpers of {@link BitmapUtils}, asked for under another name.
 */
public class BitmapUtil extends BitmapUtils {
}
