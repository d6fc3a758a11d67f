/*
 * Caches one Activity's screen measurements in a shared instance so other code can convert between
 * dp and pixels and size things as fractions of the screen. init must run with a non-null Activity
 * first; until then every field stays 0 and the getters and conversions return results based on 0.
 * The short and long sides come from the display metrics, and the status bar height is read from a
 * system resource, falling back to the window's visible frame.
 */
package com.yy.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 手机屏幕相关信息研究
 *
 */
public class ScreenUtil {

    /**
     * 160 is Android's baseline density, at which one dp equals one pixel.
     */
    public static final int DEFAULT_DENSITY = 160;

    /**
     * 640 is Android's highest standard density bucket, four times the baseline.
     */
    public static final int MAX_DENSITY = 640;

    private static ScreenUtil instance = null;

    private DisplayMetrics displayMetrics;

    /**
     * 手机屏密度，不是dpi
     */
    private float density = 0;

    /**
     * 手机屏短边长度，init之后才有结果
     */
    private int shortSide = 0;

    /**
     * 手机屏长边长度，init之后才有结果
     */
    private int longSide = 0;

    /**
     * Measured size of the window's decor view at init time; it is 0 if the view has not been
     * through a measure pass yet, for example when init runs in onCreate.
     */
    private int decorWidth = 0;

    private int decorHeight = 0;

    /**
     * 状态栏高度，init之后才有结果
     */
    private int statusBarHeight = 0;

    private ScreenUtil() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ScreenUtil getInstance() {
        if (instance == null) {
            instance = new ScreenUtil();
        }
        return instance;
    }

    /**
     * A null activity leaves all fields unchanged; calling init again overwrites every field with
     * fresh values.
     */
    public void init(Activity activity) {
        if (activity != null) {
            displayMetrics = activity.getResources().getDisplayMetrics();
            density = displayMetrics.density;
            // min and max make the result independent of orientation: 1080x1920 in portrait and
            // 1920x1080 in landscape both give shortSide 1080 and longSide 1920.
            shortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            longSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            decorWidth = measureDecorWidth(activity);
            decorHeight = measureDecorHeight(activity);
            statusBarHeight = computeStatusBarHeight(activity);
        }
    }

    public DisplayMetrics getDisplayMetrics2() {
        return displayMetrics;
    }

    public float getDensity() {
        return density;
    }

    public int getShortSide() {
        return shortSide;
    }

    public int getLongSide() {
        return longSide;
    }


    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getDecorWidth() {
        return decorWidth;
    }

    public int getDecorHeight() {
        return decorHeight;
    }

    public int dipToPx(int dip) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: density 1.5
        // and dip 5 give 7.5 + 0.5 = 8.0, so 8.
        return (int) (0.5f + density * dip);
    }


    public int pxToDip(int px) {
        // Same rounding in the other direction: px 100 at density 3.0 gives 33.33 + 0.5, which
        // truncates to 33.
        return (int) (0.5f + px / density);
    }

    public int dipToPx(float dip) {
        return (int) (0.5f + density * dip);
    }


    public int pxToDip(float px) {
        return (int) (0.5f + px / density);
    }

    /**
     * 计算屏幕长边占比
     */
    public int getLongSidePercent(float percent) {
        // percent is a fraction, not 0 to 100, and the result is truncated: longSide 1920 with
        // percent 0.25 gives 480.
        return (int) (getLongSide() * percent);
    }

    /**
     * 计算屏幕短边占比
     */
    public int getShortSidePercent(float percent) {
        return (int) (getShortSide() * percent);
    }

    // ------------api方式计算状态栏高度----------------------
    @SuppressWarnings({"rawtypes", "unchecked"})
    private int computeStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }

        int statusBarHeight = 0;
        try {
            // Looks up the status bar dimension id by reflection on the platform's internal
            // resource class, then resolves it to pixels through the activity's resources.
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            // 如果反射或者获取失败的话，利用decorView
            Rect viewRect = new Rect();
            // The visible display frame starts below the status bar, so its top edge equals the
            // bar height; it is 0 if the window has not been laid out yet.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(viewRect);
            statusBarHeight = viewRect.top;
        }
        return statusBarHeight;
    }

    private int measureDecorWidth(Activity activity) {
        return activity.getWindow().getDecorView().getMeasuredWidth();
    }

    private int measureDecorHeight(Activity activity) {
        return activity.getWindow().getDecorView().getMeasuredHeight();
    }


}
