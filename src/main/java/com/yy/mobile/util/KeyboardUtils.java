package com.yy.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard from the view that has the focus in the activity. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = imm(activity);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideIME(Activity activity) { hideKeyboard(activity); }
    public static void hideSoftKeyboard(Activity activity) { hideKeyboard(activity); }
    public static void hideSoftInput(Activity activity) { hideKeyboard(activity); }
    public static void hideSoftKeyboard(Activity activity, View view) { hideKeyboard(activity, view); }
    public static void hideSoftInput(Activity activity, View view) { hideKeyboard(activity, view); }

    /** Focuses the view and opens the keyboard for it. */
    public static void showKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = imm(activity);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(Activity activity, View view) { showKeyboard(activity, view); }
    public static void showSoftKeyboard(Activity activity, View view) { showKeyboard(activity, view); }

    /** Opens the keyboard after a delay, e.g. once the view has been laid out. */
    public static void showKeyboardDelayed(final Activity activity, final View view, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(activity, view);
            }
        }, delayMillis);
    }

    public static void showSoftInput(Activity activity, View view, long delayMillis) {
        showKeyboardDelayed(activity, view, delayMillis);
    }
}
