/*
 * Shows toasts built from custom layouts, either text alone or text with an icon, centered or at a
 * given position. Two static Toast objects, one per layout, are created on first use and reused by
 * later calls, so the methods of each kind edit and reshow the same toast. Each call sets text,
 * gravity, duration and, for image toasts, the icon before show(), because the reused toast would
 * otherwise keep the previous call's settings. Text comes from a string resource id or a String;
 * duration is LENGTH_LONG unless the caller passes one.
 */
package com.yy.mobile.ui.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.GarvaToApp;
import com.yy.mobile.plugin.main.R;

public class ToastUtil {

    /**
     * Because these instances are reused, a new message replaces the text of a toast already on
     * screen instead of queueing a second one.
     */
    private static Toast plainToast;
    private static Toast imageToast;

    public static void showPlainToastRes(int res) {
        if (plainToast == null) {
            // The toast is built on the application context, which outlives any activity. Toast
            // needs a thread with a Looper, so the first call must come from one, normally the
            // main thread.
            plainToast = new Toast(GarvaToApp.getContext());
            // The view is inflated without a parent because the toast window hosts it, and the
            // layout must contain tv_content.
            View view = LayoutInflater.from(GarvaToApp.getContext()).inflate(R.layout.toast_no_image, null);
            plainToast.setView(view);
        }
        TextView tv = (TextView) plainToast.getView().findViewById(R.id.tv_content);
        // The int overload of setText treats res as a string resource id, not as a number to
        // print.
        tv.setText(res);
        // Gravity is set on every call so that a position left by an At variant does not carry
        // over to a centered toast.
        plainToast.setGravity(Gravity.CENTER, 0, 0);
        plainToast.setDuration(Toast.LENGTH_LONG);
        plainToast.show();
    }

    /**
     * This uses the same lazy setup as the plain toast, but with the layout that also holds an
     * icon.
     */
    public static void showImageToastRes(int res, int iconRes) {
        if (imageToast == null) {
            imageToast = new Toast(GarvaToApp.getContext());
            View view = LayoutInflater.from(GarvaToApp.getContext()).inflate(R.layout.toast_image, null);
            imageToast.setView(view);
        }
        TextView tv = (TextView) imageToast.getView().findViewById(R.id.tv_content);
        tv.setText(res);
        imageToast.setGravity(Gravity.CENTER, 0, 0);
        imageToast.setDuration(Toast.LENGTH_LONG);
        // The icon id comes from a different R class than the layout, so toast_image must contain
        // a view with that id.
        ImageView iv = (ImageView) imageToast.getView().findViewById(com.ixnofen.R.id.iv_icon);
        // Setting the icon on every call replaces the icon shown by the previous image toast.
        iv.setImageResource(iconRes);
        imageToast.show();
    }

    public static void showPlainToastResWithDuration(int res, int duration) {
        if (plainToast == null) {
            plainToast = new Toast(GarvaToApp.getContext());
            View view = LayoutInflater.from(GarvaToApp.getContext()).inflate(R.layout.toast_no_image, null);
            plainToast.setView(view);
        }
        TextView tv = (TextView) plainToast.getView().findViewById(R.id.tv_content);
        tv.setText(res);
        plainToast.setGravity(Gravity.CENTER, 0, 0);
        // The value goes straight to setDuration; Toast understands LENGTH_SHORT and LENGTH_LONG.
        plainToast.setDuration(duration);
        plainToast.show();
    }

    public static void showImageToastResWithDuration(int res, int iconRes, int duration) {
        if (imageToast == null) {
            imageToast = new Toast(GarvaToApp.getContext());
            View view = LayoutInflater.from(GarvaToApp.getContext()).inflate(R.layout.toast_image, null);
            imageToast.setView(view);
        }
        TextView tv = (TextView) imageToast.getView().findViewById(R.id.tv_content);
        tv.setText(res);
        imageToast.setGravity(Gravity.CENTER, 0, 0);
        imageToast.setDuration(duration);
        ImageView iv = (ImageView) imageToast.getView().findViewById(com.ixnofen.R.id.iv_icon);
        iv.setImageResource(iconRes);
        imageToast.show();
    }

    public static void showPlainToastResAt(int res, int gravity, int xOffset, int yOffset) {
        if (plainToast == null) {
            plainToast = new Toast(GarvaToApp.getContext());
            View view = LayoutInflater.from(GarvaToApp.getContext()).inflate(R.layout.toast_no_image, null);
            plainToast.setView(view);
        }
        TextView tv = (TextView) plainToast.getView().findViewById(R.id.tv_content);
        tv.setText(res);
        // The offsets are in pixels, measured from the edge chosen by gravity.
        plainToast.setGravity(gravity, xOffset, yOffset);
        plainToast.setDuration(Toast.LENGTH_LONG);
        plainToast.show();
    }

    public static void showImageToastResAt(int res, int iconRes, int gravity, int xOffset, int yOffset) {
        if (imageToast == null) {
            imageToast = new Toast(GarvaToApp.getContext());
            View view = LayoutInflater.from(GarvaToApp.getContext()).inflate(R.layout.toast_image, null);
            imageToast.setView(view);
        }
        TextView tv = (TextView) imageToast.getView().findViewById(R.id.tv_content);
        tv.setText(res);
        // Like the plain At variant, this position stays on the shared image toast until a later
        // call sets gravity again.
        imageToast.setGravity(gravity, xOffset, yOffset);
        imageToast.setDuration(Toast.LENGTH_LONG);
        ImageView iv = (ImageView) imageToast.getView().findViewById(com.ixnofen.R.id.iv_icon);
        iv.setImageResource(iconRes);
        imageToast.show();
    }

    public static void showPlainToast(String content) {
        if (plainToast == null) {
            plainToast = new Toast(GarvaToApp.getContext());
            View view = LayoutInflater.from(GarvaToApp.getContext()).inflate(R.layout.toast_no_image, null);
            plainToast.setView(view);
        }
        TextView tv = (TextView) plainToast.getView().findViewById(R.id.tv_content);
        // The String overloads follow the resource ones and differ only in passing the text
        // directly.
        tv.setText(content);
        plainToast.setGravity(Gravity.CENTER, 0, 0);
        plainToast.setDuration(Toast.LENGTH_LONG);
        plainToast.show();
    }

    public static void showImageToast(String content, int iconRes) {
        if (imageToast == null) {
            imageToast = new Toast(GarvaToApp.getContext());
            View view = LayoutInflater.from(GarvaToApp.getContext()).inflate(R.layout.toast_image, null);
            imageToast.setView(view);
        }
        TextView tv = (TextView) imageToast.getView().findViewById(R.id.tv_content);
        tv.setText(content);
        imageToast.setGravity(Gravity.CENTER, 0, 0);
        imageToast.setDuration(Toast.LENGTH_LONG);
        ImageView iv = (ImageView) imageToast.getView().findViewById(com.ixnofen.R.id.iv_icon);
        iv.setImageResource(iconRes);
        // The icon is set before show(), so the toast appears with text and image together.
        imageToast.show();
    }

    public static void showPlainToastWithDuration(String content, int duration) {
        if (plainToast == null) {
            plainToast = new Toast(GarvaToApp.getContext());
            View view = LayoutInflater.from(GarvaToApp.getContext()).inflate(R.layout.toast_no_image, null);
            plainToast.setView(view);
        }
        TextView tv = (TextView) plainToast.getView().findViewById(R.id.tv_content);
        tv.setText(content);
        plainToast.setGravity(Gravity.CENTER, 0, 0);
        // The caller's duration replaces the default LENGTH_LONG only for this showing, because
        // the next call sets duration again.
        plainToast.setDuration(duration);
        plainToast.show();
    }

    public static void showImageToastWithDuration(String content, int iconRes, int duration) {
        if (imageToast == null) {
            imageToast = new Toast(GarvaToApp.getContext());
            View view = LayoutInflater.from(GarvaToApp.getContext()).inflate(R.layout.toast_image, null);
            imageToast.setView(view);
        }
        TextView tv = (TextView) imageToast.getView().findViewById(R.id.tv_content);
        tv.setText(content);
        imageToast.setGravity(Gravity.CENTER, 0, 0);
        imageToast.setDuration(duration);
        ImageView iv = (ImageView) imageToast.getView().findViewById(com.ixnofen.R.id.iv_icon);
        iv.setImageResource(iconRes);
        imageToast.show();
    }

    public static void showPlainToastAt(String content, int gravity, int xOffset, int yOffset) {
        if (plainToast == null) {
            plainToast = new Toast(GarvaToApp.getContext());
            View view = LayoutInflater.from(GarvaToApp.getContext()).inflate(R.layout.toast_no_image, null);
            plainToast.setView(view);
        }
        TextView tv = (TextView) plainToast.getView().findViewById(R.id.tv_content);
        tv.setText(content);
        // The caller's gravity and offsets apply only until the next call, since every method
        // resets them.
        plainToast.setGravity(gravity, xOffset, yOffset);
        plainToast.setDuration(Toast.LENGTH_LONG);
        plainToast.show();
    }

    public static void showImageToastAt(String content, int iconRes, int gravity, int xOffset, int yOffset) {
        if (imageToast == null) {
            imageToast = new Toast(GarvaToApp.getContext());
            View view = LayoutInflater.from(GarvaToApp.getContext()).inflate(R.layout.toast_image, null);
            imageToast.setView(view);
        }
        TextView tv = (TextView) imageToast.getView().findViewById(R.id.tv_content);
        tv.setText(content);
        imageToast.setGravity(gravity, xOffset, yOffset);
        imageToast.setDuration(Toast.LENGTH_LONG);
        ImageView iv = (ImageView) imageToast.getView().findViewById(com.ixnofen.R.id.iv_icon);
        iv.setImageResource(iconRes);
        // Calling show() on a toast that is already visible updates it in place rather than
        // opening a new window.
        imageToast.show();
    }
}
