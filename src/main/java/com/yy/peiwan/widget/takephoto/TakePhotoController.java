/*
 * Processes photos picked or taken in the picture activity off the main thread, then returns their
 * paths or shows a preview. onResult starts a background task that checks that every path is an
 * image. The task then re-encodes each image as the compressEnabled flag decides and renames each
 * output after the MD5 of its content. When the task ends, the mode passed to onResult decides
 * whether the paths go straight back to the caller or the first one is shown until OK or cancel.
 * Source temp files are collected in tempFiles and deleted when a result is returned or the user
 * cancels.
 */
package com.yy.peiwan.widget.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.mLog.MLog;
import com.yy.common.richtext.BitmapUtil;
import com.yy.common.util.BasicFileUtils;
import com.yy.common.util.StringUtils;
import com.yy.common.util.YYFileUtils;
import com.yy.common.util.YYImageUtils;
import com.yy.core.uploadmedia.UrlGenerator;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.FileUtil;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoController implements PictureTakerActivity.IController {

    /**
     * Images wider or taller than this are re-encoded at quality 60 instead of 85.
     */
    public static final int maxWidth = 800;
    public static final int maxHeight = 800;

    private PictureTakerActivity activity;
    private String[] compressedPaths;
    private View rootView;
    private ImageView photoView;
    /**
     * When false, only rotated images are re-encoded, and the rest keep their original bytes.
     */
    boolean compressEnabled = true;
    /**
     * Source files that were temp files, gathered by renameByMd5 for deletion later.
     */
    private List<File> tempFiles = new ArrayList<>();
    private DialogManager dialogManager;

    public TakePhotoController(PictureTakerActivity activity, boolean compressEnabled) {
        this.activity = activity;
        this.compressEnabled = compressEnabled;
    }

    @Override
    public View createView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.im_take_photo, null);
        photoView = (ImageView) rootView.findViewById(R.id.iv_photo);
        View okBtn = rootView.findViewById(com.yy.core.R.id.btn_ok);

        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Returns the path shown in preview as a single string extra; nothing happens if
                // that path is missing or empty.
                deleteTempFiles();
                if (compressedPaths != null && compressedPaths.length > 0) {
                    String path = compressedPaths[0];
                    if (!TextUtils.isEmpty(path)) {
                        Intent data = new Intent();
                        data.putExtra("portrait_clip_key", path);
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                    }
                }
            }
        });
        View cancelBtn = rootView.findViewById(com.yy.core.R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCancel();
                activity.finish();
            }
        });
        return rootView;
    }

    /**
     * The dialog manager is made lazily on first use; onPreExecute always shows it before
     * handleResult dismisses it.
     */
    private void showProgressDialog() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(activity);
        }
        dialogManager.showProgressDialog(activity, activity.getString(R.string.str_tips_processing), true);
    }

    private void dismissProgressDialog() {
        dialogManager.dismissDialog();
    }

    @Override
    public void onResult(String[] photoPath, int mode) {
        // A new task runs for each call; createView must have run first, since the task uses
        // rootView and photoView.
        CompressImageAsyncTask task = new CompressImageAsyncTask(mode);
        task.execute(photoPath);
    }


    private boolean areAllImages(String[] paths) {
        // Stays false if any path is not an image; an empty array gives true and later an empty
        // result.
        boolean isAllImg = false;
        for (int i = 0; i < paths.length; i++) {
            if (!YYImageUtils.isImage(paths[i])) {
                return isAllImg;
            }
        }
        isAllImg = true;
        return isAllImg;
    }

    private String renameByMd5(String path) {
        // The file is copied only when the copy path is in another directory; if that copy fails,
        // the original file is renamed in place.
        String copyPath = FileUtil.getCopyPath(path);
        if (!StringUtils.equal(BasicFileUtils.getDir(path),
                BasicFileUtils.getDir(copyPath)) && !FileUtil.copyFile(path, copyPath)) {
            copyPath = path;
        }
        File file = new File(copyPath);
        // Naming by MD5 gives identical content the same file name, keeping the original
        // extension.
        String md5 = UrlGenerator.getFileMd5(file.length(), copyPath);
        MLog.info("md5dev", "md5 = " + md5 + ";" + "destPath = " + copyPath);
        String suffix = FileUtil.getExtension(path);
        String result = FileUtil.getParentPath(copyPath);
        result = result + File.separator + md5 + suffix;
        MLog.info("md5dev", "path = " + result);
        file.renameTo(new File(result));
        // Only the source path is recorded, and only when it is a temp file; the renamed output is
        // kept for the caller.
        if (FileUtil.isTempFile(activity, path)) {
            tempFiles.add(new File(path));
        }
        return result;
    }

    private void deleteTempFiles() {
        for (File file : tempFiles) {
            file.delete();
        }
    }

    @Override
    public void onCancel() {
        deleteTempFiles();
        activity.setResult(android.app.Activity.RESULT_CANCELED);
    }

    private class CompressImageAsyncTask extends AsyncTask<String[], Integer, String[]> {
        private int mode;

        CompressImageAsyncTask(int mode) {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            // The view stays hidden while the task runs and is shown again only in preview mode.
            rootView.setVisibility(View.INVISIBLE);
            showProgressDialog();
        }

        protected String[] compressImages(String[]... strings) {
            String[] resultArray = null;
            String[] paths = strings[0];
            // One non-image path rejects the whole batch with a null result.
            if (!areAllImages(paths)) {
                resultArray = null;
            } else {
                resultArray = new String[paths.length];
                for (int i = 0; i < paths.length; i++) {
                    String resultPath = paths[i];
                    String oldPath = paths[i];
                    String fileType = FileUtil.getExtension(resultPath);
                    // gif files are only renamed, never recompressed
                    if (fileType != null && fileType.equalsIgnoreCase(".gif")) {
                        String param2 = renameByMd5(oldPath);
                        resultArray[i] = param2;
                        continue;
                    }
                    if (!compressEnabled) {
                        // Rotated images are copied to a temp file and re-encoded at high
                        // precision, quality 85; for example an image with a rotate degree of 90
                        // gets a new file, while one at 0 falls through and its original path is
                        // renamed.
                        if (YYImageUtils.getRotateDegree(oldPath) > 0) {
                            String appendFileName = "resize_" + System.currentTimeMillis() + "_" + i + FileUtil
                                    .getSuffix
                                            (oldPath);
                            resultPath = FileUtil.getTempFile(activity, appendFileName).getPath();
                            FileUtil.copyFile(oldPath, resultPath);
                            YYImageUtils.compressImage(resultPath, true, new ImageConfig(ImageConfig.ImagePrecision
                                    .HIGH, ImageConfig.ImageTransparency.DEFAULT), 85);
                            String param3 = renameByMd5(resultPath);
                            resultArray[i] = param3;
                            continue;
                        }
                    } else {
                        // The time and index in the name keep copies from clashing within one
                        // batch.
                        String appendFileName = "resize_" + System.currentTimeMillis() + "_" + i + FileUtil
                                .getSuffix
                                        (oldPath);
                        File file = YYFileUtils.getCacheFile(activity, appendFileName);
                        resultPath = file.getPath();
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        FileUtil.copyFile(oldPath, resultPath);
                        ImageConfig imageConfig = new ImageConfig(ImageConfig.ImagePrecision.MEDIUM,
                                ImageConfig.ImageTransparency.DEFAULT);
                        Rect rect = YYImageUtils.getImageSize(oldPath);
                        // Size is read from the untouched source; for example a 1200x600 photo
                        // exceeds the 800 width and gets quality 60.
                        if (rect.width() > maxWidth || rect.height() > maxHeight) {
                            YYImageUtils.compressImage(resultPath, true, imageConfig, 60);

                        } else {
                            YYImageUtils.compressImage(resultPath, true, imageConfig, 85);
                        }
                    }
                    String param3 = renameByMd5(resultPath);
                    resultArray[i] = param3;
                }
            }
            return resultArray;
        }

        @Override
        protected String[] doInBackground(String[]... strings) {
            return compressImages(strings);
        }

        @Override
        protected void onPostExecute(String[] result) {
            handleResult(result);
        }

        protected void handleResult(String[] result) {
            dismissProgressDialog();
            compressedPaths = result;
            // Mode 1 returns the first path wrapped in a one-element array; with a null or empty
            // result no result is set before finishing.
            if (mode == 1) {
                deleteTempFiles();

                if (result != null && result.length > 0) {
                    String singlePath = result[0];
                    if (!TextUtils.isEmpty(singlePath)) {
                        Intent data = new Intent();
                        String[] suppliers = { singlePath };
                        data.putExtra("portrait_clip_key", suppliers);
                        activity.setResult(Activity.RESULT_OK, data);
                    } else {
                        activity.setResult(Activity.RESULT_CANCELED);
                    }
                }
                activity.finish();
            } else if (mode == 3) {
                deleteTempFiles();

                if (result != null && result.length > 0) {
                    Intent data = new Intent();
                    data.putExtra("portrait_clip_key", result);
                    activity.setResult(Activity.RESULT_OK, data);
                } else {
                    activity.setResult(Activity.RESULT_CANCELED);
                }
                activity.finish();
            } else if (result == null || result.length == 0) {
                onCancel();
                activity.finish();
            } else {
                // Preview mode shows result[0] and then waits for OK or cancel.
                Bitmap bitmap = BitmapUtil.loadBitmapFromPath(result[0], ImageConfig.defaultImageConfig(), true);
                photoView.setImageBitmap(bitmap);
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }


}
