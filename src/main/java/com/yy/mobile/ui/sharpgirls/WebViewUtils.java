/*
 * Turns local image files into JSON for a web page: each path is decoded at reduced size,
 * recompressed as JPEG or PNG according to its extension, Base64-encoded and wrapped in an object
 * with "thumbnail" and "localFileName" keys. The array and list entry points run every path
 * through encodeImageToJson, drop the paths that yield null and serialize the rest as one JSON
 * array string. They return an empty string when the input is null or empty, or when no image
 * could be encoded.
 */
package com.yy.mobile.ui.sharpgirls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yy.mobile.imageloader.BitmapDecoder;
import com.yy.mobile.util.Base64Utils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewUtils {

    /**
     * Asks for 1280 by 720 on every image; for example, with two paths where one file can't be
     * decoded, the result is an array holding one object.
     */
    public static String imagePathsToBase64Json(String[] imgPaths) {
        String base64Json = "";
        // Null or empty input gives "" rather than "[]", the same result as when every image
        // fails.
        if (imgPaths == null || imgPaths.length <= 0) {
            return base64Json;
        }

        JSONArray base64JsonArr = new JSONArray();
        JSONObject base64JsonObj;
        for (int i = 0; i < imgPaths.length; i++) {
            base64JsonObj = encodeImageToJson(imgPaths[i], 1280, 720);
            if (base64JsonObj != null)
                base64JsonArr.put(base64JsonObj);
        }

        // The array is serialized only when it holds at least one object, so callers never receive
        // an empty JSON array.
        if (base64JsonArr.length() > 0) {
            base64Json = base64JsonArr.toString();
            Logger2.info("handleImageToBase64JsonStr", "[handleImageToBase64JsonStr]" +
                    ".imgSizes=" + base64JsonArr.length(), new Object[0]);
        }

        return base64Json;
    }

    public static String imageListToBase64Json(List<String> imgPaths) {
        return imageListToBase64JsonSized(imgPaths, 1280, 720);
    }

    /**
     * Works the same way as the array version, but takes the requested width and height from the
     * caller.
     */
    public static String imageListToBase64JsonSized(List<String> imgPaths,
                                             int imgW,
                                             int imgH) {
        String base64Json = "";
        if (imgPaths == null || imgPaths.size() <= 0) {
            return base64Json;
        }

        JSONArray base64JsonArr = new JSONArray();
        JSONObject base64JsonObj;
        for (int i = 0; i < imgPaths.size(); i++) {
            base64JsonObj = encodeImageToJson(imgPaths.get(i), imgW, imgH);

            if (base64JsonObj != null)
                base64JsonArr.put(base64JsonObj);
        }

        if (base64JsonArr.length() > 0) {
            base64Json = base64JsonArr.toString();
            Logger2.info("handleImageToBase64JsonStr", "[handleImageToBase64JsonStr]" +
                    ".imgSizes=" + base64JsonArr.length(), new Object[0]);
        }

        return base64Json;
    }

    /**
     * Returns null for a null or empty name and for any Throwable raised while decoding,
     * compressing or encoding.
     */
    public static JSONObject encodeImageToJson(String localFileName,
                                        int imgW,
                                        int imgH) {
        JSONObject base64JsonObj = null;
        if (StringUtils2.isNullOrEmpty(localFileName)) {
            Logger2.warn("handleImageToBase64", "[handleImageToBase64].imgPath is null", new Object[0]);
        } else {
            Bitmap bm = null;
            ByteArrayOutputStream bOs = null;
            try {
                /* get w,h */
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // In bounds-only mode, decodeFile allocates no pixels and fills outWidth and
                // outHeight, which the sample-size calculation reads next.
                opts.inJustDecodeBounds = true;
                bm = BitmapFactory.decodeFile(localFileName, opts);

                /* get bm */
                opts.inJustDecodeBounds = false;
                // The bounds flag was cleared just above, so the second decode produces pixels;
                // Android scales each side by 1/inSampleSize, so a value of 4 turns a 4000x3000
                // photo into 1000x750.
                opts.inSampleSize = BitmapDecoder.calculateInSampleSize(opts, imgW, imgH);
                Logger2.info("handleImageToBase64", "[handleImageToBase64]" +
                        ".Img origin  w=" + opts.outWidth + ",h=" + opts.outHeight+
                        ",reqw=" + imgW + ",reqh=" + imgH + ",simple=" + opts.inSampleSize, new Object[0]);
                bOs = new ByteArrayOutputStream();
                // If the file can't be decoded, bm is null here, compress throws, and the catch
                // block makes the method return null.
                bm = BitmapFactory.decodeFile(localFileName, opts);

                /* get bm json */
                String suffix = null;
                // "a.JPG" gives "JPG"; a name with no dot gives lastIndexOf -1, so the suffix is
                // the whole name; a trailing dot leaves the suffix null.
                int posSuffix = localFileName.lastIndexOf(".");
                if (posSuffix + 1 < localFileName.length()) {
                    suffix = localFileName.substring(posSuffix + 1, localFileName.length());
                }

                // Only "jpg" or "jpeg", in any case, is encoded as JPEG; every other suffix,
                // including a missing one, becomes PNG, for which Android ignores the quality
                // value.
                if (StringUtils2.isNullOrEmpty(suffix) ||
                        (!suffix.equalsIgnoreCase("jpg") && !suffix.equalsIgnoreCase("jpeg"))) {
                    bm.compress(Bitmap.CompressFormat.PNG, 80, bOs);
                } else {
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, bOs);
                }

                byte[] imgBytes = bOs.toByteArray();
                String base64Img = Base64Utils.encodeToString(imgBytes, 2);
                Logger2.info("handleImageToBase64", "[handleImageToBase64]" +
                        ".Img now w=" + opts.outWidth + ",h=" + opts.outHeight + ",inSampleSize=" + opts.inSampleSize +
                        ",base64Img.size=" + base64Img.length() + ",base64Img=" + base64Img.substring(0, 50)
                        , new Object[0]);
                base64JsonObj = new JSONObject();
                base64JsonObj.put("thumbnail", base64Img);
                base64JsonObj.put("localFileName", localFileName);

                // After a success the stream and bitmap are released here, because the catch block
                // runs only on failure.
                bOs.close();
                bm.recycle();
                bm = null;
            } catch (Throwable e) {
                // Any failure happens before the JSON object is assigned, so this path cleans up,
                // logs the file name and leaves the result null.
                if (bOs != null) {
                    try {
                        bOs.flush();
                        bOs.close();
                    } catch (IOException ioE) {
                        Logger2.error("handleImageToBase64", "[handleImageToBase64]" +
                                ".IOException=" + ioE.getMessage(), new Object[0]);
                    }
                }
                if (bm != null)
                    bm.recycle();
                bm = null;
                Logger2.error("handleImageToBase64", "[handleImageToBase64].e=" + e + ",imgs=" + localFileName, new Object[0]);
            }
        }

        return base64JsonObj;
    }

}
