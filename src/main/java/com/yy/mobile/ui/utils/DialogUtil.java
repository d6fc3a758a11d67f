/*
 * Shows toasts and one-button alert dialogs, doing nothing when there is nothing to show them on.
 */
package com.yy.mobile.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user: a toast, or a message box with an OK button.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        // A null context or null text shows nothing instead of failing.
        if (context != null && text != null) {
            Toast.makeText(context, text, duration).show();
        }
    }

    public static void showMessage(Context context, String message) {
        // A finishing activity can no longer host a dialog window, so the message is dropped in
        // that case.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }
}
