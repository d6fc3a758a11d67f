/*
 * Keeps at most one OrderFloatWindowView on screen as an overlay window, holding it in static
 * state shared by every caller. showFloatWindow removes any current banner, builds a new one from
 * an OrderContent or a MsgCenterPushInfo, and adds it with layout parameters made on the first
 * call. showTimedFloatWindow adds an optional vibration and posts hideRunnable to slide the banner
 * out after a timeout. dismissFloatWindow removes the banner and cancels that pending hide. The
 * banner calls dismissFloatWindow itself when it is tapped or slid away.
 */
package com.yy.peiwan.order.speedorder.view.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.yy.common.cache.DiskCache;
import com.yy.common.cache.StringDiskCache;
import com.yy.common.mLog.MLog;
import com.yy.core.msgcenter.bean.MsgCenterPushInfo;
import com.yy.core.speedorder.bean.OrderContent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class OrderWindowManager {
    /**
     * 定义浮动窗口布局
     */
    private static OrderFloatWindowView floatWindowView;

    /**
     * 浮动窗口的布局参数
     */
    private static LayoutParams layoutParams;

    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private static WindowManager windowManager;

    /**
     * 用于延迟隐藏悬浮窗
     */
    private static Handler handler = new Handler();

    /**
     * 隐藏悬浮窗
     */
    static Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            // Relies on floatWindowView being set; dismissFloatWindow cancels this runnable
            // whenever it clears the view.
            floatWindowView.slideOut();
        }

    };

    public static void showFloatWindow(Activity activity, Context context, Object data) {
        // 获取WindowManager
        WindowManager windowManager = getWindowManager(context);
        if (floatWindowView != null) {
            // Replaces the current banner instead of stacking a second window.
            windowManager.removeViewImmediate(floatWindowView);
        }
        floatWindowView = new OrderFloatWindowView(context);

        floatWindowView.bindPushInfo(activity, toPushInfo(data));
        // Built only once, so the window type chosen here stays for all later calls.
        if (layoutParams == null) {
            layoutParams = new LayoutParams();

            // Android O and later use the application overlay type; older versions use the phone
            // type when the overlay op is allowed, and the toast type otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (checkOverlayPermission(context)) {
                layoutParams.type = LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = LayoutParams.TYPE_TOAST;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            // The banner takes no key focus, and touches outside it go to the windows behind.
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.x = 0;
            layoutParams.y = 0;
        }
        windowManager.addView(floatWindowView, layoutParams);
    }

    private static MsgCenterPushInfo toPushInfo(Object data) {

        MsgCenterPushInfo info = new MsgCenterPushInfo();

        if (data instanceof OrderContent) {
            OrderContent content = (OrderContent) data;
            info.title = "极速召唤";
            // Needs at least three options; for example, first values "A", "B" and "C" with round
            // 3 give "A B C 3局".
            if (content.options != null && content.options.size() >= 3) {
                info.desc = content.options.get(0).values[0] + " " + content.options.get(1).values[0] + " " + content.options.get(2).values[0] + " " + content.round + "局";
            } else {
                info.desc = "";
            }
            // Module -1 is not 16, so banners built from OrderContent show no action button.
            info.module = -1;
            info.orderId = content.orderId;
            info.uid = content.uid;
            info.round = content.round;
            info.createTimeMs = content.createTimeMs;
        } else if (data instanceof MsgCenterPushInfo) {
            // A push info passes through unchanged; any other data type gives an empty push info.
            info = (MsgCenterPushInfo) data;
        }

        return info;
    }

    private static boolean checkOverlayPermission(Context context) {
        // Versions below KitKat count as permitted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method sCheckOpNoThrowMethod = appOpsMgr.getClass().getDeclaredMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            // Calls AppOpsManager.checkOp by reflection with op code 24, the calling uid and this
            // package name.
            int op = (Integer) sCheckOpNoThrowMethod.invoke(appOpsMgr, new Object[]{24, Binder.getCallingUid(), context.getPackageName()});
            // A checkOp result of MODE_ALLOWED counts as permitted. Any other mode, or a reflection
            // failure, counts as denied.
            if (op == AppOpsManager.MODE_ALLOWED) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * 将小悬浮窗从屏幕上移除。
     */
    public static void dismissFloatWindow(Context context) {
        if (floatWindowView != null) {
            WindowManager windowManager = getWindowManager(context);
            if (windowManager != null) {
                windowManager.removeViewImmediate(floatWindowView);
            }
            // The view is cleared and its pending hide cancelled, so hideRunnable never runs
            // against a removed banner.
            floatWindowView = null;
            if (handler != null) {
                handler.removeCallbacks(hideRunnable);
            }
        }
    }

    /**
     * 创建一个小悬浮窗，按设置振动提示，并延迟隐藏
     */
    public static void showTimedFloatWindow(Activity activity, Context context, int timeout, Object data) {
        boolean isNeedVibrate = true;
        try {
            // Reads the vibrate_switch entry from a disk cache under peiwan/notice_settings; a
            // missing entry or a read error leaves vibration on.
            String switchContent = StringDiskCache.open(DiskCache.getDiskCacheDir(context, "peiwan" + File.separator + "notice_settings"), 1000l)
                    .get("vibrate_switch");
            if (switchContent != null) {
                isNeedVibrate = Boolean.parseBoolean(switchContent);
            }
        } catch (Exception e) {
            MLog.warn("OrderWindowManager", "showSmallWindow ERROR=" + e.getMessage());
        }
        MLog.info("OrderWindowManager", "isNeedVibrate = " + isNeedVibrate);
        if (isNeedVibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 1000 ms.
            vibrator.vibrate(1000);
        }
        showFloatWindow(activity, context, data);
        if (handler != null) {
            // Removing first keeps only the newest hide scheduled; timeout is in seconds, so 5
            // becomes 5000 ms.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, timeout * 1000);
        }
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        // Cached from the first context passed in, and reused after that.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 用于获取手机当前的运行程序是否自己的程序
     */
    private static boolean isAppOnTop(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = null;

        // Compares the package of the top activity in the most recent task with this app's
        // package.
        taskInfo = activityManager.getRunningTasks(1);
        String pkgName = taskInfo.get(0).topActivity.getPackageName();
        return context.getPackageName().equals(taskInfo.get(0).topActivity.getPackageName());
    }
}
