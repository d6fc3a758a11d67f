/*
 * Builds the PictureTakerActivity intent with the method, the style and an optional list of paths
 * already chosen, then starts it for a result. saveBitmap writes a bitmap to a file. captureView
 * renders a view and saves it through saveBitmap.
 */
package com.yy.peiwan.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.yy.common.mLog.MLog;
import com.yy.peiwan.widget.takephoto.PictureTakerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens the second app's picture taker for a result (the paths come back under
 * PictureTakerActivity.EXTRA_PORTRAIT_CLIP with the request code given), and saves bitmaps and
 * pictures of views to files.
 */
public class PhotoUtils {

    private static final String TAG = "PhotoUtils";

    /**
     * @param method one of PictureTakerActivity.Method (camera, system picker, album)
     * @param style  one of PictureTakerActivity.Style (take, pick, edit, skill ...)
     */
    public static void pickPhoto(Activity activity, int requestCode, int method, int style) {
        startPictureTaker(activity, requestCode, method, style, null);
    }

    /** Picks several pictures from the album, starting with those already chosen. */
    public static void pickPhotosWithList(Activity activity, int width, int height, int count, ArrayList<String> selectedPaths) {
        // The given list is used as is, not copied, so the trimming below also shortens the
        // caller's list.
        ArrayList<String> selected = selectedPaths != null ? selectedPaths : new ArrayList<String>();
        // Drops paths from the end until count fits; a count of 0 or less keeps everything.
        // Example: five paths with count 3 lose the last two.
        while (selected.size() > count && count > 0) {
            selected.remove(selected.size() - 1);
        }
        // The request code is always REQUEST_EDIT_PHOTO, so the result must be matched on that
        // code.
        startPictureTaker(activity, PictureTakerActivity.REQUEST_EDIT_PHOTO, PictureTakerActivity.Method.METHOD_ALBUM,
                PictureTakerActivity.Style.STYLE_PICK, selected);
    }

    private static void startPictureTaker(Activity activity, int requestCode, int method, int style, ArrayList<String> selected) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureTakerActivity.class);
        intent.putExtra(PictureTakerActivity.EXTRA_TAKE_PHOTO_METHOD, method);
        intent.putExtra(PictureTakerActivity.EXTRA_STYLE, style);
        // The extra is left out when the list is null, as it is from pickPhoto, so the taker opens
        // with nothing chosen.
        if (selected != null) {
            intent.putStringArrayListExtra(PictureTakerActivity.EXTRA_SELECTED_PATHS, selected);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** Writes the bitmap to path as PNG (JPEG if the name ends in .jpg); false if it could not. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        // Creates missing folders first. If that fails, the FileOutputStream below throws
        // FileNotFoundException, and the catch turns it into false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Example: photo.JPG is lowercased and saved as JPEG, while photo.webp or a name with no
        // extension becomes PNG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The quality of 90 affects JPEG only; PNG is lossless and ignores it.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            MLog.error(TAG, "saveBitmap " + path + " failed: " + e);
            return false;
        } finally {
            // The stream is closed whether or not compress worked; a failure to close is dropped
            // and does not change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Draws the view into a picture in the app's cache folder; its path, or null. */
    public static String captureView(View view) {
        // A view that has not been laid out yet has zero size, so it gives null.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The .jpg name makes saveBitmap write JPEG; each file is named by the current time in
        // milliseconds.
        String path = new File(view.getContext().getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg").getPath();
        boolean saved = saveBitmap(bitmap, path);
        // The bitmap is freed whether or not it was saved.
        bitmap.recycle();
        return saved ? path : null;
    }
}
