/*
 * Tests whether a stream or file path holds a decodable image by decoding only its bounds, so no
 * pixel memory is allocated; any decoder error counts as not an image.
 */
package com.yy.mobile.ui.utils;

import android.graphics.BitmapFactory;

import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;

import java.io.File;
import java.io.InputStream;

public class YYImageUtils {

	public static boolean isImageStream(InputStream inputStream) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		// Zeroed so that a failed decode leaves no positive height.
		op.outHeight = 0;
		op.inJustDecodeBounds = true;
		try {
			// Reads from the caller's stream without resetting it.
			BitmapFactory.decodeStream(inputStream, null, op);
			if (op.outWidth > 0 && op.outHeight > 0) {
				return true;
			}
			return false;
		} catch (Throwable ignored) {
		}
		return false;
	}

	public static boolean isImageFile(File file) {
		// A null file or an empty path is false without any decoding.
		if (file == null) {
			return false;
		}
		return isImagePath(file.getPath());
	}

	public static boolean isImagePath(String imagePath) {
		if (StringUtils3.isEmpty(imagePath)) {
			return false;
		}
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.outHeight = 0;
		op.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(imagePath, op);
			if (op.outWidth > 0 && op.outHeight > 0) {
				return true;
			}
			return false;
		} catch (Throwable e) {
			Logger2.error("YYImageUtils", "%s isn't image file", new Object[]{imagePath});
		}
		return false;
	}

}
