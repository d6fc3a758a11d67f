/*
 * Turns local image files into Base64 JSON for web pages. imagesToBase64Json walks the paths and
 * calls imageToBase64Object with a fixed 1280×720 target. That method reads each image's bounds,
 * picks a sample size with calculateInSampleSize and decodes the reduced bitmap. It then
 * compresses the bitmap as JPEG or PNG by file extension and wraps the Base64 text together with
 * the path.
 */
package com.yy.peiwan.webview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yy.common.mLog.MLog;
import com.yy.common.util.Base64Utils;
import com.yy.common.util.FP;
import com.yy.common.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewUtils {
    /**
     * Starts at 1 and rises only when the image exceeds the request in some dimension. Example: a
     * 4000×3000 image against 1280×720 gives height ratio round(4.17)=4 and width ratio
     * round(3.125)=3, so 3. Then 12,000,000 / 9 ≈ 1,333,333 is under the cap 1280×720×2 =
     * 1,843,200, so the loop stops at 3 unless ImageUtils.isTooLarge still reports too large.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize;
        inSampleSize = 1;
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            // A ratio can round to 0, for example a width of 100 against 1280, and the loop below
            // divides by its square, so the floor is 1.
            inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
            final float totalPixels = width * height;
            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // Each pass raises the sample size by one, cutting the decoded pixel count by its
            // square, until it fits under the cap and ImageUtils accepts it.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap || ImageUtils.isTooLarge(inSampleSize, options.outWidth, options.outHeight)) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    public static String imagesToBase64Json(String[] imgs) {
        JSONObject oneStickerJsonObj = null;
        // Null or empty input, or every image failing, yields an empty string rather than an empty
        // JSON array.
        if (imgs != null && imgs.length > 0) {
            JSONArray imgsSizes = new JSONArray();
            final int reqWidth = 1280;
            final int reqHeight = 720;
            for (int i = 0; i < imgs.length; i++) {
                // A failing image returns null and is skipped, so the array can be shorter than
                // imgs and holds only the successful paths in order.
                oneStickerJsonObj = imageToBase64Object(imgs[i], reqWidth, reqHeight);
                if (oneStickerJsonObj != null) {
                    imgsSizes.put(oneStickerJsonObj);
                }
            }
            if (imgsSizes.length() > 0) {
                MLog.info("handleImageToBase64JsonStr", "[handleImageToBase64JsonStr].imgSizes=" + imgsSizes.length());
                return imgsSizes.toString();
            }
        }
        return "";
    }

    public static JSONObject imageToBase64Object(String imgPath, int reqWidth, int reqHeight) {
        JSONObject oneStickerJsonObj = null;
        if (FP.empty(imgPath)) {
            MLog.warn("handleImageToBase64", "[handleImageToBase64].imgPath is null");
            return oneStickerJsonObj;
        }
        Bitmap oneBitmap = null;
        ByteArrayOutputStream bos = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode fills only outWidth and outHeight and
            // returns no bitmap; clearing the flag makes the second decode produce pixels.
            options.inJustDecodeBounds = true;
            oneBitmap = BitmapFactory.decodeFile(imgPath, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            int origw = options.outWidth;
            int origh = options.outHeight;
            MLog.info("handleImageToBase64", "[handleImageToBase64].Img origin  w=" + origw + ",h=" + origh + ",reqw=" + reqWidth + ",reqh=" + reqHeight + ",simple=" + options.inSampleSize);
            bos = new ByteArrayOutputStream();
            oneBitmap = BitmapFactory.decodeFile(imgPath, options);
            // The suffix is the text after the last dot: "a/b.JPG" gives JPG and JPEG output. A
            // path with no dot takes the whole path and a trailing dot gives null, and both fall
            // to PNG.
            int pos = imgPath.lastIndexOf(".");
            String imgSuffix = null;
            if ((pos + 1) < imgPath.length()) {
                imgSuffix = imgPath.substring(pos + 1, imgPath.length());
            }
            if (FP.empty(imgSuffix) || (!imgSuffix.equalsIgnoreCase("jpg") && !imgSuffix.equalsIgnoreCase("jpeg"))) {
                // PNG is lossless, so the quality 80 only affects the JPEG branch.
                oneBitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
            } else {
                oneBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            }
            String base64Img = Base64Utils.encodeToString(bos.toByteArray(), 2);
            int newWidth = options.outWidth;
            int newHeight = options.outHeight;
            MLog.info("handleImageToBase64", "[handleImageToBase64].Img now w=" + newWidth + ",h=" + newHeight + ",inSampleSize=" + options.inSampleSize + ",base64Img.size=" + base64Img.length() + ",base64Img=" + base64Img.substring(0, 50));

            oneStickerJsonObj = new JSONObject();
            oneStickerJsonObj.put("thumbnail", base64Img);
            oneStickerJsonObj.put("localFileName", imgPath);

            bos.close();
            oneBitmap.recycle();
        } catch (Throwable e) {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e1) {
                    MLog.error("handleImageToBase64", "[handleImageToBase64].IOException=" + e1.getMessage());
                }
            }
            if (oneBitmap != null) {
                oneBitmap.recycle();
            }
            MLog.error("handleImageToBase64", "[handleImageToBase64].e=" + e + ",imgs=" + imgPath);
        }
        return oneStickerJsonObj;
    }
}
