/*
 * Lets the user crop one image to a square, rotate it, and either return the crop or retake it.
 * loadImages copies the first incoming path into a timestamped cache file, records it in
 * tempImagePath and decodes it into the crop view, so createView must run first to create
 * cropImageView. The use button writes the crop to a second cache file, deletes the working copy
 * and finishes the activity with the crop's path under PORTRAIT_CLIP_KEY. Retake and cancel only
 * delete the working copy.
 */
package com.yy.mobile.ui.profile.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.BitmapDecoder;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.cropper.CropImageView;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.log.Logger2;

import java.io.File;

public class PhotoEditController implements PictureTakerActivity.IController {
    /**
     * Saved crops are named this prefix plus a timestamp plus ".jpg", inside the activity's cache
     * directory.
     */
    private static final String TEMP_CLIP_FILE_PREFIX = "photo_clip_temp";
    /**
     * Working copies from loadImages are named this prefix plus a timestamp plus the source file's
     * own extension.
     */
    private static final String BMP_TEMP_NAME_PREFIX = "bmp_temp_name";
    private static final String JPG_SUFFIX = ".jpg";

    private CropImageView cropImageView;
    private PictureTakerActivity activity;
    private View.OnClickListener retakeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The activity relaunches its chosen source, and the new image comes back through
            // loadImages, which makes a fresh working copy; the old copy is therefore deleted
            // here.
            activity.takePhoto();
            deleteTempImage();
        }
    };
    private View.OnClickListener useListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Bitmap bitmap = cropImageView.getCroppedImage();
                if (bitmap != null) {
                    String tempFileName = TEMP_CLIP_FILE_PREFIX + TimeUtils.getTimestamp() + JPG_SUFFIX;
                    File cacheFile = BitmapFileUtils.getCacheFile(activity, tempFileName);
                    BitmapFileUtils.saveBitmap(bitmap, cacheFile.getPath());
                    // The file returned to the caller is the new crop, so the working copy is no
                    // longer needed once the crop is saved.
                    deleteTempImage();

                    Intent data = new Intent();
                    data.putExtra(PictureTakerActivity.PORTRAIT_CLIP_KEY, cacheFile.getPath());
                    activity.setResult(Activity.RESULT_OK, data);
                } else {
                    // A null crop yields result code 2 with no path extra.
                    activity.setResult(2);
                }
            } catch (Exception e) {
                Logger2.e(this, e);
                activity.setResult(2);
            }

            activity.finish();
        }
    };

    /**
     * Kept so that a value set before createView, as the activity does for the crop style, still
     * reaches the crop view once it exists.
     */
    private boolean enabled;


    private View.OnClickListener rotateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cropImageView.rotateImage(90);
        }
    };

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (cropImageView != null)
            cropImageView.setEnabled(enabled);
    }


    public PhotoEditController(PictureTakerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public View createView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.im_photo_edit, null);
        cropImageView = (CropImageView) contentView.findViewById(R.id.photo_edit);
        cropImageView.setEnabled(enabled);
        cropImageView.setFixedAspectRatio(true);

        View btnConfirm = contentView.findViewById(com.ixnofen.R.id.btn_use);
        btnConfirm.setOnClickListener(useListener);
        View btnCancel = contentView.findViewById(com.ixnofen.R.id.btn_retake);
        btnCancel.setOnClickListener(retakeListener);
        bindClickListener(contentView, R.id.btn_rotate, rotateListener);

        // This listener is never removed, so the 1:1 ratio is reapplied on every layout pass of
        // the content view.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cropImageView.setAspectRatio(1, 1);
            }
        });
        return contentView;
    }

    /**
     * Casts the found view to ImageView, so the id must name an ImageView in the inflated layout.
     */
    private void bindClickListener(View content, int id, View.OnClickListener listener) {
        ImageView img = (ImageView) content.findViewById(id);
        img.setOnClickListener(listener);
    }


    /**
     * Path of the current working copy in the cache, or null when there is none. deleteTempImage
     * resets it, so a second call does nothing.
     */
    private String tempImagePath;


    private void closeActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    public void loadImages(String[] imagesPaths, int requestCode) {
        // Only the first path is used, and requestCode is ignored. An empty array, an empty path
        // or a path with no dot closes the activity without setting a result. Example: "/x/a.png"
        // gives a working copy named BMP_TEMP_NAME_PREFIX plus a timestamp plus ".png".
        String bitmtppath = null;
        if (imagesPaths.length > 0)
            bitmtppath = imagesPaths[0];
        Logger2.i(this, "jdoe : PhotoEditCtrl onresult, bmpPath = " + bitmtppath);
        if (StringUtils2.isEmpty(bitmtppath) || bitmtppath.lastIndexOf(".") == -1) {
            Logger2.w(this, "onResult bmtppath is NULL");
            closeActivity();
            return;
        }
        String imagePathName = BMP_TEMP_NAME_PREFIX + TimeUtils.getTimestamp() + bitmtppath.substring(bitmtppath.lastIndexOf("."));
        String bmpTempName = BitmapFileUtils.getCacheFile(activity, imagePathName).getAbsolutePath();
        if (BitmapFileUtils.copyFile(bitmtppath, bmpTempName)) {
            // Recorded before decoding, so a later deleteTempImage can still remove the copy if
            // decoding fails.
            tempImagePath = bmpTempName;
            Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(tempImagePath, ImageOptions.defaultOptions(), true);
            if (bitmap == null) {
                Logger2.w(this, "decodeSampledBitmapFile not successful, onResult bmpPath = " + bitmtppath);
                closeActivity();
            } else {
                cropImageView.setImageBitmap(bitmap);
            }
        } else {
            Logger2.w(this, "copy file not successful, onResult bmpPath = " + bitmtppath);
            closeActivity();
        }
    }

    @Override
    public void onCancel() {
        deleteTempImage();
        activity.setResult(Activity.RESULT_CANCELED);
    }

    /**
     * 删除临时文件
     */

    public void deleteTempImage() {
        if (tempImagePath != null) {
            if (!Logger2.isDebug()) {
                Logger2.d(this, "deleteTempImage path=" + tempImagePath);
            }
            BitmapFileUtils.deleteFile(tempImagePath);
            tempImagePath = null;
        }
    }


}
