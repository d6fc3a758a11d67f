/*
 * Wraps InputMethodManager to hide or show the soft keyboard. All the public aliases lead to
 * hideIME, hideKeyboard(Context, View) or showIME. Every path does nothing when the context or
 * view is null.
 */
package com.yy.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public final class ImeUtil {

    private ImeUtil() {
    }

    /**
     * Returns null without a context, so callers need only one null check before using the
     * manager.
     */
    private static InputMethodManager imm(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard of the activity's focused view, if it shows. */
    public static void hideIME(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view is used, since hiding only needs a window token
        // from the activity's window.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, focus);
    }

    public static void hideIme(Activity activity) {
        hideIME(activity);
    }

    public static void hideSoftInput(Activity activity) {
        hideIME(activity);
    }

    public static void hideKeyboard(Activity activity) {
        hideIME(activity);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            // Hiding works by window token, so any view attached to that window will do. Flag 0
            // puts no condition on how the keyboard was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Focuses the view and shows the keyboard for it. */
    public static void showIME(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            // Focus comes first because the input method serves the focused view; an unfocused
            // view usually gets no keyboard.
            view.requestFocus();
            // SHOW_IMPLICIT marks the request as not made explicitly by the user, so the system
            // may decline it.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showIME(context, view);
    }

    /** Called when the user touches an input: its keyboard is brought up. */
    public static void updateKeyboard(Context context, View view) {
        showIME(context, view);
    }
}
