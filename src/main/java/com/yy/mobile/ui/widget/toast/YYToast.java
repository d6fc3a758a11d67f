/*
 * Static factories for toasts. The plain variant is the platform's own text toast; the icon
 * variant builds a centred vertical box with the image above white text on a translucent black
 * background and puts it on a Toast placed in the middle of the screen.
 */
package com.yy.mobile.ui.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ImageView;

/**
 * The app's toasts: a line of text, with an icon above it when one is given.
 */
public final class YYToast {

    private YYToast() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int iconRes, CharSequence text, int duration) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xcc000000);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(0xffffffff);
        layout.addView(message);
        // A Toast made with its constructor has no view of its own, so setView is needed before it
        // can be shown.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
