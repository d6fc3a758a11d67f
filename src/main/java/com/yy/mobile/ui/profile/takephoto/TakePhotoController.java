/*
 * Processes picked or captured images on a background AsyncTask. Each path is first checked as a
 * supported image, then optionally copied into the cache and recompressed, and finally copied or
 * renamed to a name built from the file's length and MD5. The result array is kept in resultPaths
 * and, depending on the mode, is either returned at once (camera and album) or previewed with OK
 * and Cancel buttons. Cache inputs met along the way are collected in tempFiles and deleted when a
 * result is delivered or cancelled. createView must run before loadImages, because the task hides
 * contentView and fills previewImage.
 */
package com.yy.mobile.ui.profile.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.BitmapDecoder;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.PathUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.HashUtil;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.ImageUtils;
import com.yy.mobile.util.log.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoController implements PictureTakerActivity.IController {
    /**
     * A source wider or taller than 800 pixels is recompressed at quality 60 instead of 85.
     */
    public static final int MAX_WIDTH = 800;
    public static final int MAX_HEIGHT = 800;

    private ImageView previewImage;
    private PictureTakerActivity activity;
    private DialogManager progressDialog;
    /**
     * False for STYLE_PICK_PHOTO. In that case only images with a positive EXIF rotation are
     * rewritten, and all others keep their source path until renaming.
     */
    boolean compressImages = true;
    private View contentView;
    /**
     * Paths from the last finished task; the OK button returns the first one.
     */
    private String[] resultPaths;
    /**
     * Cache files collected by saveWithMd5Name for later deletion. Entries are never removed, so
     * deleting an already deleted file again just returns false.
     */
    private List<File> tempFiles = new ArrayList<>();

    public TakePhotoController(PictureTakerActivity activity, boolean compress) {
        super();
        this.activity = activity;
        this.compressImages = compress;
    }

    @Override
    public View createView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.im_take_photo, null);
        previewImage = (ImageView) contentView.findViewById(R.id.iv_photo);
        contentView.findViewById(com.yy.mobile.leakcanary.R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTempFiles();
                // With no result, or an empty first path, the button does nothing after the
                // cleanup.
                if (resultPaths != null && resultPaths.length > 0) {
                    String photo = resultPaths[0];
                    if (!TextUtils.isEmpty(photo)) {
                        Intent intent = new Intent();
                        // A single String extra is sent here, whereas camera mode sends a
                        // one-element array and album mode the whole array, all under the same
                        // key.
                        intent.putExtra(PictureTakerActivity.PORTRAIT_CLIP_KEY, photo);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
            }
        });
        contentView.findViewById(com.yy.mobile.leakcanary.R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCancel deletes the temp files and sets RESULT_CANCELED before the activity
                // finishes.
                onCancel();
                activity.finish();
            }
        });
        return contentView;
    }

    private void showProgressDialog() {
        // One DialogManager is created on first use and reused for later tasks.
        if (progressDialog == null) {
            progressDialog = new DialogManager(activity);
        }
        progressDialog.showProgress(activity, activity.getString(R.string.str_tips_processing), true);
    }

    private void dismissProgressDialog() {
        // Relies on showProgressDialog having created the dialog; onPreExecute always runs that
        // before onCompressed.
        progressDialog.dismissDialog();
    }

    @Override
    public void loadImages(String[] imagesPaths, int requestCode) {
        // A new task is created per call, since an AsyncTask runs only once. requestCode becomes
        // the task's mode.
        CompressImageAsyncTask mTask = new CompressImageAsyncTask(requestCode);
        mTask.execute(imagesPaths);
    }

    private class CompressImageAsyncTask extends AsyncTask<String[], Integer, String[]> {
        private int mode;

        CompressImageAsyncTask(int mode) {
            this.mode = mode;
        }

        /**
         * Runs on the worker thread. One unsupported path makes the whole batch return null.
         * Output slot i always matches input i, and GIFs skip recompression and are only renamed.
         */
        protected String[] compressFiles(String[]... imagePaths) {
            String[] sourceImages = imagePaths[0];
            if (!allSupportedImages(sourceImages)) {
                return null;
            }
            String tempImages[] = new String[sourceImages.length];  // Just for save result.
            for (int i = 0; i < sourceImages.length; i++) {   // Iterator and resize the image.
                String sourceImage = sourceImages[i];
                String ext = BitmapFileUtils.getExtension(sourceImage);
                if (ext != null && ext.equalsIgnoreCase(".gif")) { // check if gif , not change
                    tempImages[i] = saveWithMd5Name(sourceImage);
                    continue;
                }
                String destImageName = sourceImage;
                if (compressImages) {
                    // The index keeps names distinct when several images share one millisecond,
                    // for example "resize_<millis>_0" and "resize_<millis>_1" followed by the
                    // source suffix.
                    destImageName = "resize_" + System.currentTimeMillis() + "_" + i + BitmapFileUtils.getSuffix(sourceImage);
                    final String path = BitmapFileUtils.getCacheFile(activity, destImageName).getPath();
                    BitmapFileUtils.copyFile(sourceImage, path);
                    // Resize the source image.
                    int jpgOption = 85;
                    ImageOptions imageOptions = null;
                    // The ".png" match is case-sensitive, so "A.PNG" is recompressed as JPEG.
                    if (!StringUtils2.isEmpty(sourceImage) && sourceImage.endsWith(".png")) {
                        imageOptions = new ImageOptions(ImageOptions.CompressFormat.PNG, ImageOptions.ScaleType.FIT);
                        jpgOption = 85;
                    } else {
                        imageOptions = new ImageOptions(ImageOptions.CompressFormat.JPEG, ImageOptions.ScaleType.FIT);
                    }
                    // Bounds are read from the source, not the copy. Example: 1024×768 has a width
                    // over 800, so quality becomes 60, while 800×800 keeps 85.
                    final Rect imageBitmapBounds = ImageUtils.getImageBounds(sourceImage);
                    if (imageBitmapBounds.width() > MAX_WIDTH || imageBitmapBounds.height() > MAX_HEIGHT) {
                        jpgOption = 60;
                    }
                    // Compresses the cache copy in place, leaving the source file untouched.
                    ImageUtils.compressImage(path, true, imageOptions, jpgOption);
                    destImageName = path;
                } else if (ImageUtils.getExifRotation(sourceImage) > 0) { //check if image need to rotate
                    destImageName = "resize_" + System.currentTimeMillis() + "_" + i + BitmapFileUtils.getSuffix(sourceImage);
                    final String path = BitmapFileUtils.getCacheFile(activity, destImageName).getPath();

                    BitmapFileUtils.copyFile(sourceImage, path);

                    int jpgOption = 85;
                    ImageOptions imageOptions = new ImageOptions(ImageOptions.CompressFormat.ORIENTED_JPEG, ImageOptions.ScaleType.FIT);
                    ImageUtils.compressImage(path, true, imageOptions, jpgOption);
                    destImageName = path;
                }
                tempImages[i] = saveWithMd5Name(destImageName);
            }
            return tempImages;
        }

        @Override
        protected void onPreExecute() {
            // The content stays hidden until the preview branch of onCompressed shows it; every
            // other branch finishes the activity.
            contentView.setVisibility(View.INVISIBLE);
            showProgressDialog();

        }

        @Override
        protected String[] doInBackground(String[]... imagePaths) {
            return compressFiles(imagePaths);
        }

        @Override
        protected void onPostExecute(String[] tempImages) {
            // Runs on the UI thread after doInBackground returns.
            onCompressed(tempImages);
        }

        /**
         * Runs on the UI thread. Camera and album modes finish at once; any other mode previews
         * the first image and waits for OK, or cancels and finishes when there is none.
         */
        protected void onCompressed(String[] tempImages) {
            dismissProgressDialog();
            resultPaths = tempImages;
            if (mode == PictureTakerActivity.Method.METHOD_CAMERA) {
                deleteTempFiles();
                // In camera mode, a null or empty result sets no result before finishing.
                if (tempImages != null && tempImages.length > 0) {
                    String photo = tempImages[0];
                    if (!TextUtils.isEmpty(photo)) {
                        Intent intent = new Intent();
                        intent.putExtra(PictureTakerActivity.PORTRAIT_CLIP_KEY, new String[]{photo});
                        activity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        activity.setResult(Activity.RESULT_CANCELED);
                    }

                }
                activity.finish();
            } else if (mode == PictureTakerActivity.Method.METHOD_ALBUM) {
                deleteTempFiles();
                if (tempImages != null && tempImages.length > 0) {
                    Intent intent = new Intent();
                    intent.putExtra(PictureTakerActivity.PORTRAIT_CLIP_KEY, tempImages);
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    activity.setResult(Activity.RESULT_CANCELED);
                }
                activity.finish();
            } else if (tempImages == null || tempImages.length == 0) {
                onCancel();
                activity.finish();
            } else {
                // Only the first image is decoded for the preview.
                Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(tempImages[0], ImageOptions.defaultOptions(), true);
                previewImage.setImageBitmap(bitmap);
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An empty array passes, which gives an empty result that onCompressed treats like a failure.
     */
    private boolean allSupportedImages(String[] imagePath) {
        for (int i = 0; i < imagePath.length; i++) {
            if (!ImageUtils.isSupportedImage(imagePath[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the file to the location from getDestPath when its file name differs, falling back to
     * the input path if that copy fails. It then renames that file, in its own directory, to a
     * name built from its length and MD5 plus the input's extension. An input that lies in the
     * cache is recorded in tempFiles.
     */
    private String saveWithMd5Name(String wrapImageName) {
        String destPath = BitmapFileUtils.getDestPath(wrapImageName);
        if (!StringUtils3.isSame(PathUtils.getFileName(wrapImageName), PathUtils.getFileName(destPath))) {
            if (!BitmapFileUtils.copyFile(wrapImageName, destPath)) {
                destPath = wrapImageName;
            }
        }

        File originFile = new File(destPath);
        String fileMd5Name = buildMd5Name(originFile.length(), destPath);
        if (!Logger2.isDebug()) {
            Logger2.d("kpatel", "md5 = " + fileMd5Name + ";destPath = " + destPath);
        }
        // Example: a 20480-byte file becomes "20480-" followed by its MD5 and the input's
        // extension.
        String wrapPath = BitmapFileUtils.getParentDir(destPath) + File.separator + fileMd5Name + BitmapFileUtils.getExtension(wrapImageName);
        if (!Logger2.isDebug()) {
            Logger2.d("kpatel", "path = " + wrapPath);
        }
        originFile.renameTo(new File(wrapPath));
        if(BitmapFileUtils.isCacheFile(activity,wrapImageName)){
            tempFiles.add(new File(wrapImageName));
        }
        return wrapPath;
    }

    private String buildMd5Name(long length, String wrapImageName) {
        // If hashing fails, the name is just the length and a dash, for example "20480-".
        String md5 = "";
        try {
            md5 = HashUtil.getFileMd5(wrapImageName);
        } catch (Exception e) {
            Logger2.i(this, "get file [%s] md5 failed" , wrapImageName);
        }
        return length + "-" + md5;
    }

    private void deleteTempFiles() {
        for (File tempFile : tempFiles) {
            tempFile.delete();
        }
    }

    @Override
    public void onCancel() {
        deleteTempFiles();
        activity.setResult(Activity.RESULT_CANCELED);
    }

}
