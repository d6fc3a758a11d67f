package com.yy.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and dp/sp to pixel conversion. The static helpers measure with the context they
 * are given; the shared instance measures with the activity it was last initialised with, or
 * with the system's display until then.
 */
public class ScreenUtil {

    private static final ScreenUtil INSTANCE = new ScreenUtil();

    private volatile DisplayMetrics mMetrics;

    protected ScreenUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    private static int round(float px) {
        return (int) (px + 0.5f);
    }

    // ---- static, with a context ----

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Width over height, of the given metrics or else of the context's display. */
    public static float getScreenRatio(Context context, DisplayMetrics dm) {
        DisplayMetrics m = dm != null ? dm : metrics(context);
        return m.heightPixels == 0 ? 0f : (float) m.widthPixels / m.heightPixels;
    }

    public static int dipToPx(float dp, Context context) {
        return round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    public static int dip2px(float dp, Context context) { return dipToPx(dp, context); }
    public static int dpToPx(float dp, Context context) { return dipToPx(dp, context); }
    public static int dp2px(float dp, Context context) { return dipToPx(dp, context); }

    public static double toDp(float px, Context context) {
        return px / metrics(context).density;
    }

    public static int dipToPx(Context context, float dp) { return dipToPx(dp, context); }
    public static int dip2px(Context context, float dp) { return dipToPx(dp, context); }
    public static int dpToPx(Context context, float dp) { return dipToPx(dp, context); }
    public static int dp2px(Context context, float dp) { return dipToPx(dp, context); }
    public static int toPixels(Context context, float dp) { return dipToPx(dp, context); }

    public static int spToPx(Context context, float sp) {
        return round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)));
    }

    public static int sp2px(Context context, float sp) { return spToPx(context, sp); }

    // ---- the shared instance ----

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    /** Measures with this activity from now on; a null activity changes nothing. */
    public void init(Activity activity) {
        if (activity != null) {
            mMetrics = activity.getResources().getDisplayMetrics();
        }
    }

    public void initialize(Activity activity) { init(activity); }
    public void adjustForActivity(Activity activity) { init(activity); }
    public void updateForActivity(Activity activity) { init(activity); }
    public void initStatusBar(Activity activity) { init(activity); }
    public void applyImmersive(Activity activity) { init(activity); }

    private DisplayMetrics current() {
        DisplayMetrics m = mMetrics;
        return m != null ? m : Resources.getSystem().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return current().widthPixels;
    }

    public int getScreenHeight() {
        return current().heightPixels;
    }

    /** The profile header: as tall as the screen is wide. */
    public int getHeaderHeight() {
        return getScreenWidth();
    }

    public float scaleValue(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, current());
    }

    public int dipToPx(float dp) {
        return round(scaleValue(dp));
    }

    public int dip2px(float dp) { return dipToPx(dp); }
    public int dpToPx(float dp) { return dipToPx(dp); }
    public int dp2px(float dp) { return dipToPx(dp); }
    public int dp(float dp) { return dipToPx(dp); }
    public int getDimensionPixel(float dp) { return dipToPx(dp); }
}
