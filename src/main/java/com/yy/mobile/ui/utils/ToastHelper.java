/*
 * Shows short toasts from any thread. On the main thread the toast shows at once; elsewhere the
 * same work is posted to a handler on the main looper. The String overload uses the application
 * context.
 */
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yy.mobile.GarvaToApp;

/**
 * Shows short system toasts, from any thread.
 */
public final class ToastHelper {

    /**
     * Bound to the main looper whatever thread loads the class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastHelper() {
    }

    public static void showToast(String text) {
        showToast(GarvaToApp.getContext(), text);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(final Context context, final CharSequence text) {
        // A null context or text is dropped without a toast.
        if (context == null || text == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
