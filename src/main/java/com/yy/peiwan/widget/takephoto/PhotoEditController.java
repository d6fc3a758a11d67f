/*
 * Runs PictureTakerActivity's edit screen. createView inflates a crop view with use, retake and
 * rotate buttons, so it must run before onResult, which writes into cropView. onResult copies the
 * chosen image into a cache file and shows it for cropping. Use saves the crop to another cache
 * JPEG and returns its path under EXTRA_PORTRAIT_CLIP with RESULT_OK, or result code 2 on failure,
 * then finishes the activity. tempImagePath tracks the copy so that retake, use and cancel can
 * delete it.
 */
package com.yy.peiwan.widget.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.mLog.MLog;
import com.yy.common.richtext.BitmapUtil;
import com.yy.common.util.FP;
import com.yy.common.util.YYFileUtils;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.cropper.CropImageView;
import com.yy.mobile.util.TempNameUtils;
import com.yy.mobile.util.CacheFileUtils;

import java.io.File;

public class PhotoEditController implements PictureTakerActivity.IController {

    /**
     * Name prefix for the cache copy of the incoming image.
     */
    private static final String BMP_TEMP_NAME = "bmp_temp_name";
    /**
     * Name prefix for the saved crop that is returned to the caller.
     */
    private static final String CLIP_TEMP_NAME = "photo_clip_temp";
    private static final String JPG_EXT = ".jpg";

    private PictureTakerActivity activity;

    private CropImageView cropView;
    /**
     * Absolute path of the copy made in onResult; null when there is none.
     */
    private String tempImagePath;
    /**
     * Kept so that createView can apply a value set before the view exists.
     */
    private boolean cropEnabled;

    public PhotoEditController(PictureTakerActivity act) {
        activity = act;
    }

    /**
     * Takes effect at once if the crop view exists, otherwise when createView runs.
     */
    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        if (cropView != null) {
            cropView.setEnabled(enabled);
        }
    }


    /**
     * retake photo
     */
    private View.OnClickListener retakeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Relaunches the activity's pick method, then drops the old copy.
            activity.launchMethod();
            deleteTempImage();
        }
    };

    private View.OnClickListener useListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // A null crop and any exception both end with result code 2. The activity finishes
                // in every case.
                Bitmap bmp = cropView.getCroppedImage();
                if (bmp != null) {
                    // The file name joins the clip prefix, a TempNameUtils suffix and .jpg.
                    File file = CacheFileUtils.getCacheFile(activity, CLIP_TEMP_NAME + TempNameUtils.uniqueSuffix() + JPG_EXT);
                    YYFileUtils.saveBitmap(bmp, file.getPath());
                    // Only the working copy is deleted; the saved crop stays for the caller.
                    deleteTempImage();
                    Intent intent = new Intent();
                    intent.putExtra(PictureTakerActivity.EXTRA_PORTRAIT_CLIP, file.getPath());
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    activity.setResult(2);
                }
            } catch (Exception ex) {
                MLog.logThrowable(this, ex);
                activity.setResult(2); //处理内部异常
            }
            activity.finish();
        }
    };

    private View.OnClickListener rotateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cropView.rotateImage(90);
        }
    };

    @Override
    public View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.im_photo_edit, null);
        cropView = (CropImageView) view.findViewById(R.id.photo_edit);
        cropView.setEnabled(cropEnabled);
        // The crop frame keeps a fixed ratio; the layout listener below sets it to 1:1 on every
        // layout pass, since it is never removed.
        cropView.setFixedAspectRatio(true);
        view.findViewById(com.yy.core.R.id.btn_use).setOnClickListener(useListener);
        view.findViewById(com.yy.core.R.id.btn_retake).setOnClickListener(retakeListener);
        bindClick(view, R.id.btn_rotate, rotateListener);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cropView.setAspectRatio(1, 1);
            }
        });
        return view;
    }

    /**
     * The view with the given id must be an ImageView, or the cast fails.
     */
    private void bindClick(View view, int id, View.OnClickListener listener) {
        ImageView imageView = (ImageView)view.findViewById(id);
        imageView.setOnClickListener(listener);
    }

    private void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onResult(String[] paths, int method) {
        // Only the first path is used; an empty array yields null and finishes the activity.
        String bmtppath = paths.length > 0 ? paths[0] : null;
        MLog.debug(this, "jdoe : PhotoEditCtrl onresult, bmpPath = " + bmtppath);
        // The path must contain a dot, because its extension is reused for the copy.
        if (FP.empty(bmtppath) || bmtppath.lastIndexOf(".") == -1) {
            MLog.warn(this, "onResult bmtppath is NULL");
            finishActivity();
            return;
        }
        final String fullcachepath = CacheFileUtils.getCacheDirPath();
        final File fullcachedir = new File(fullcachepath);
        if (!fullcachedir.exists()) {
            fullcachedir.mkdirs();
        }

        // The extension is everything from the last dot, for example ".png" from "/a/b.png",
        // appended to the prefix and suffix.
        File descFile = CacheFileUtils.getCacheFile(activity, BMP_TEMP_NAME + TempNameUtils.uniqueSuffix() + bmtppath.substring(bmtppath.lastIndexOf(".")));
        String newfile = descFile.getAbsolutePath();
        boolean ok = CacheFileUtils.copyFile(bmtppath, newfile);
        if (ok) {
            tempImagePath = newfile;
            // If the copy cannot be decoded, the activity finishes without showing anything.
            Bitmap bm = BitmapUtil.loadBitmapFromPath(tempImagePath, ImageConfig.defaultConfig(), true);
            if (bm == null) {
                MLog.warn(this, "decodeSampledBitmapFile not successful, onResult bmpPath = " + bmtppath);
                finishActivity();
            } else {
                cropView.setImageBitmap(bm);
            }
        } else {
            MLog.warn(this, "copy file not successful, onResult bmpPath = " + bmtppath);
            finishActivity(); //内部异常
        }
    }

    /**
     * Does not finish by itself; onBackPressed in the activity calls this first and then closes.
     */
    @Override
    public void onCancel() {
        deleteTempImage();
        activity.setResult(Activity.RESULT_CANCELED);
    }

    /**
     * Nulling the path makes repeat calls do nothing.
     */
    public void deleteTempImage() {
        if (tempImagePath != null) {
            MLog.info(this, "deleteTempImage path=" + tempImagePath);
            CacheFileUtils.deleteFile(tempImagePath);
            tempImagePath = null;
        }
    }
}
