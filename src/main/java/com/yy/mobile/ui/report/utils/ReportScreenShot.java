/*
 * Captures the current activity's window as a bitmap and crops it to the display size. It then
 * scales the bitmap by half, saves it as a JPEG under the app's external "reported" folder, and
 * returns the file path. captureScreen is the entry point. It calls cropBitmap, then
 * saveScreenShot, which names the file with buildFileName. Each step returns null on failure, so
 * callers must handle a null path.
 */
package com.yy.mobile.ui.report.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.DateFormatUtil;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.BitmapUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManagerBase;

import java.io.File;

/**
 * 举报截屏
 */
public class ReportScreenShot {

    private static final String TAG = "ImReportScreenShot_XXX";
    private static final float TARGET_WIDTH = 720.0f; //截屏图片压缩目标宽度
    private static final int MAX_IMAGE_BYTES =  1024 * 1024;

    /**
     * For example: "yy_report_<page>_<millis>_<uid>_android_mobileyy.jpg". The uid is 0 when no
     * login info or user info is available.
     */
    private static String buildFileName(Activity activity) {
        long userId = 0;
        if (ICoreManagerBase.getAuthCore().getLoginInfo() != null && ICoreManagerBase.getAuthCore().getLoginInfo().getUserInfo()!= null){
            userId = ICoreManagerBase.getAuthCore().getLoginInfo().getUserInfo().userId;
        }
        String page = DateFormatUtil.getActivityName(activity);
        long currentTime = System.currentTimeMillis();
        return "yy_report_" + page + "_" + currentTime + "_" + userId + "_android_mobileyy.jpg";
    }

    private static String saveScreenShot(Bitmap finalbitmap, Activity activity) {
        final File saveReporedDir = new File(AppConfig.getInstance().getExternalDir().getAbsolutePath() + "/reported");
        // The folder is created only if it is missing. If creation fails, no path is returned.
        if (!saveReporedDir.exists() && !saveReporedDir.mkdirs()) {
            MLog.error(TAG, "filePath is not exists");
            return null;
        }
        String fileName = buildFileName(activity);
        String filePath = saveReporedDir.getAbsolutePath() + "/" + fileName;
        try {
            // If resizing returns null, nothing is written, and the existence check below then
            // returns null unless a file with the same name is already there.
            Bitmap resizeBitmap = BitmapUtils.resizeBitmap(finalbitmap, 0.5f);
            if (resizeBitmap != null) {
                BitmapFileUtils.saveBitmap(resizeBitmap, filePath, Bitmap.CompressFormat.JPEG, 80);
            } else {
                MLog.warn(TAG, "compress faild resizeBitmap = " + resizeBitmap);
            }
        } catch (Exception e) {
            MLog.error(TAG, "Exception is " + e);
            return null;
        }
        // The final existence check confirms that a file was written before its path is returned.
        File file = new File(filePath);
        if (!file.exists()) {
            MLog.error(TAG, "filePath is not exists");
            return null;
        }
        return filePath;
    }

    //进行屏幕截屏
    public static String captureScreen(Activity activity) {
        if (activity == null) {
            MLog.error(TAG, "activity is null");
            return null;
        }
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null) {
            view.destroyDrawingCache();
            return null;
        }
        bitmap.setHasAlpha(true);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The crop is limited to the display's reported pixel size. cropBitmap falls back to the
        // full bitmap dimension when the requested size exceeds it.
        Bitmap cropBitmap = cropBitmap(bitmap, 0, 0, dm.widthPixels, dm.heightPixels);
        // The drawing cache is released only after the crop has been taken from it.
        view.destroyDrawingCache();
        return saveScreenShot(cropBitmap, activity);
    }

    /**
     * 将图片截图成需要大小
     */
    public static Bitmap cropBitmap(Bitmap oldBitmap, int x, int y, int width, int height) {
        Bitmap bitmap = null;
        if (oldBitmap != null) {
            // Each axis is clamped on its own. For a 1080x2200 bitmap and a requested 1080x2340,
            // the width is kept and the height becomes 2200 with y reset to 0.
            if (x + width > oldBitmap.getWidth()) {
                x = 0;
                width = oldBitmap.getWidth();
            }

            if (y + height > oldBitmap.getHeight()) {
                y = 0;
                height = oldBitmap.getHeight();
            }

            try {
                bitmap = Bitmap.createBitmap(oldBitmap, x, y, width, height);
            } catch (IllegalArgumentException e) {
                MLog.error(TAG, "IllegalArgumentException +", e.toString());
                bitmap = null;
            }

        }
        return bitmap;
    }

}
