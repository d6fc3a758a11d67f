/*
 * Stateless static helpers over system services. It checks for a foreground process among
 * ActivityManager's running processes, copies plain text to the clipboard, hides the keyboard
 * through ImeUtil, and asks for it to be shown through the activity window's soft input mode.
 */
package com.yy.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

/**
 * App-wide helpers: whether the app is in the background, the clipboard and the keyboard.
 */
public final class AppHelperUtils {

    private AppHelperUtils() {
    }

    /** True when none of the app's processes is in the foreground. */
    public static boolean isAppInBackground(Context context) {
        if (context == null) {
            // A null context or a missing process list counts as background.
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly like the package counts, so a process named with a
            // suffix, such as ":push", never makes the app count as foreground.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // "text" is the clip's description label; the new clip replaces whatever was on the
            // clipboard.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void hideSoftInput(Context context, View view) {
        ImeUtil.hideKeyboard(context, view);
    }

    public static void hideSoftKeyboard(Context context, View view) {
        ImeUtil.hideKeyboard(context, view);
    }

    /** Lets the activity's keyboard show as its window opens. */
    public static void showSoftKeyboard(Activity activity) {
        if (activity != null) {
            // Sets the window's soft input state, which the system applies when the window gains
            // focus; it does not open the keyboard directly.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
}
