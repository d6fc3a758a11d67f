/*
 * Makes one styled TextView per RightBtnInfo and adds it to the given container. The style picks
 * orange fill with white text or light grey with dark grey text, while title, enable and hidden
 * are copied from info. The view is also returned so the caller can change it later.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvato.core.live.gson.RightBtnInfo;

/**
 * Builds the task buttons of a web page's title bar: a rounded pill with the button's title,
 * filled for a task still to do (STYLE_TASK) and grey for the default one (STYLE_TASK_DEFAULT).
 */
public class CommTitleUICreator {

    private CommTitleUICreator() {
    }

    /** Adds the button for info to the container, calling listener when it is tapped. */
    public static View createButton(Context context, RightBtnInfo info, ViewGroup container, View.OnClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        // Any style other than STYLE_TASK, null included, gives the grey look, since equals is
        // called on the constant rather than on info.style.
        boolean active = RightBtnInfo.STYLE_TASK.equals(info.style);
        TextView button = new TextView(context);
        button.setText(info.title);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setTextColor(active ? Color.WHITE : 0xff666666);
        // Sizes are dp times density, truncated: at density 2 the padding is 20 by 6 px, the
        // corner radius 24 px and the right margin 16 px.
        int padH = (int) (10 * density);
        int padV = (int) (3 * density);
        button.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(active ? 0xffff8a00 : 0xffeeeeee);
        background.setCornerRadius(12 * density);
        button.setBackgroundDrawable(background);
        button.setEnabled(info.enable);
        // GONE rather than INVISIBLE, so a hidden button takes no room in the row.
        button.setVisibility(info.hidden ? View.GONE : View.VISIBLE);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = (int) (8 * density);
        container.addView(button, params);
        return button;
    }
}
