/*
 * Shows short toasts with a custom view for a success or failure result, for a cancel-send hint
 * and for plain tips. Three of the methods share one weakly held Toast. Whichever call creates it
 * inflates its own layout and sets its gravity, and later calls from any of those methods reuse
 * that Toast and view, only updating text and icon. Once the Toast is garbage-collected, the next
 * call builds a new one. showTipToastWithGravity with withGravity true builds a separate, uncached
 * Toast each time.
 */
package com.yy.peiwan.baseui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.core.R;

import java.lang.ref.WeakReference;

public class SuccessAndFailToast {
    /**
     * Held weakly so the cached Toast can be collected when nothing else holds it; null until the
     * first call.
     */
    private static WeakReference<Toast> cachedToast = null;

    public static void showResultToast(Context context, String text, boolean isSuccess) {
        Toast toast = null;
        View rootView = null;

        if (cachedToast == null || cachedToast.get() == null) {
            // The Toast is built with the application context, while its view is inflated with the
            // caller's context.
            toast = new Toast(context.getApplicationContext());
            rootView = View.inflate(context, R.layout.toast_layout, null);
            toast.setView(rootView);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            cachedToast = new WeakReference<Toast>(toast);
        } else {
            if (cachedToast.get() != null) {
                MLog.info("MyToast", "mytoast show");
                toast = cachedToast.get();
                rootView = toast.getView();
            }
        }

        if (rootView != null) {
            RecycleImageView imageview = (RecycleImageView) rootView.findViewById(R.id.iv_icon);
            TextView tvText = (TextView) rootView.findViewById(R.id.tv_text);
            // The icon is loaded only for an Activity that is not finishing; for other contexts
            // the icon left by the last call stays. Image-loading errors are logged, not thrown.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                try {
                    if (isSuccess) {
                        ImageManager.getInstance().loadResourceImage(R.drawable.icon_right, imageview, ImageConfig.defaultImageConfig());
                    } else {
                        ImageManager.getInstance().loadResourceImage(R.drawable.icon_wrong, imageview, ImageConfig.defaultImageConfig());
                    }
                } catch (Exception e) {
                    MLog.error("SuccessAndFailToast", e);
                }
            }

            // A null or empty text keeps whatever text the reused view already shows.
            if (!TextUtils.isEmpty(text)) {
                tvText.setText(text);
            }
        }

        if (toast != null) {
            toast.show();
        }
    }

    public static void showCancelSendToast(Context context) {
        Toast toast = null;
        View rootView = null;

        if (cachedToast == null || cachedToast.get() == null) {
            toast = new Toast(context.getApplicationContext());
            rootView = View.inflate(context, R.layout.toast_layout_imvoice, null);
            toast.setView(rootView);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            cachedToast = new WeakReference<Toast>(toast);
        } else {
            if (cachedToast.get() != null) {
                MLog.info("MyToast", "mytoast show");
                toast = cachedToast.get();
                rootView = toast.getView();
            }
        }

        if (rootView != null) {
            RecycleImageView imageview = (RecycleImageView) rootView.findViewById(R.id.iv_icon);
            TextView tvText = (TextView) rootView.findViewById(R.id.tv_text);

            ImageManager.getInstance().loadResourceImage(R.drawable.cancel_send_icon, imageview, ImageConfig.defaultImageConfig());
            // The text and icon are written into whichever view the cached Toast holds, even if
            // another method inflated it.
            tvText.setText("松手取消发送");
        }

        if (toast != null) {
            toast.show();
        }
    }

    /**
     * 显示文字提示，位置只在首次创建时生效
     */
    public static void showTipToast(Context context, String text, int gravity, int xOffset, int yOffset) {
        Toast toast = null;
        View rootView = null;

        if (cachedToast == null || cachedToast.get() == null) {
            toast = new Toast(context.getApplicationContext());
            rootView = View.inflate(context, R.layout.toast_layout_imvoice_tip, null);
            toast.setView(rootView);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(gravity, xOffset, yOffset);

            cachedToast = new WeakReference<Toast>(toast);
        } else {
            if (cachedToast.get() != null) {
                toast = cachedToast.get();
                rootView = toast.getView();
            }
        }
        if (rootView != null) {
            TextView tvText = (TextView) rootView.findViewById(R.id.tv_text);
            tvText.setText(text);
        }

        if (toast != null) {
            toast.show();
        }

    }

    /**
     * When withGravity is true, a fresh Toast is built and shown with the given gravity and
     * offsets, bypassing the cache, so the position applies on every call. Otherwise the call goes
     * to showTipToast with Gravity.CENTER, keeping only the offsets.
     */
    public static void showTipToastWithGravity(Context context, String text, int gravity, int xOffset, int yOffset, boolean withGravity) {

        if (withGravity) {
            Toast toast = null;
            toast = new Toast(context.getApplicationContext());
            View rootView = View.inflate(context, R.layout.toast_layout_imvoice_tip, null);
            toast.setView(rootView);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(gravity, xOffset, yOffset);

            if (rootView != null) {
                TextView tvText = (TextView) rootView.findViewById(R.id.tv_text);
                tvText.setText(text);
            }
            toast.show();

            return;
        } else {
            showTipToast(context, text, Gravity.CENTER, xOffset, yOffset);
        }
    }


    /**
     * Also goes through the shared cache, so the tip appears wherever the cached Toast was first
     * placed.
     */
    public static void showCenterTipToast(Context context, String text) {
        showTipToast(context, text, Gravity.CENTER, 0, 0);
    }
}
