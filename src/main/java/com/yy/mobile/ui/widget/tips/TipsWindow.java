/*
 * Builds a wrap-content PopupWindow whose only content is a TextView with a dark, translucent,
 * rounded background, so the visible bubble is the text view itself. The caller sets the text, can
 * then measure the bubble with getPopupWidth or getPopupHeight to work out an offset against its
 * anchor, and shows it; the arrow side given at construction is kept for the caller to read back.
 */
package com.yy.mobile.ui.widget.tips;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small tip bubble shown beside a view: white text on a dark rounded box.
 */
public class TipsWindow extends PopupWindow {

    /** Where the bubble points from: 0 below its anchor's top (shown above it), 2 under it. */
    public static final int ARROW_BOTTOM = 0;
    public static final int ARROW_TOP = 2;

    private final TextView textView;
    private final int arrowSide;

    public TipsWindow(Activity activity, boolean focusable, boolean outsideTouchable, boolean touchable, int arrowSide) {
        this(activity, focusable, outsideTouchable, touchable, arrowSide, false);
    }

    /** big: a larger bubble, with larger text and more room around it. */
    public TipsWindow(Activity activity, boolean focusable, boolean outsideTouchable, boolean touchable, int arrowSide,
                      boolean big) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.arrowSide = arrowSide;
        float density = activity.getResources().getDisplayMetrics().density;
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        if (big) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        // Padding is given in dp and turned into pixels: on a density 2 screen the small bubble
        // gets 8 × 2 = 16 px on every side and the big one 24 px.
        int padding = (int) ((big ? 12 : 8) * density);
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(4 * density);
        textView.setBackgroundDrawable(background);
        setContentView(textView);
        setFocusable(focusable);
        setOutsideTouchable(outsideTouchable);
        // Asking for outside touches also turns on touch handling for the window, even when
        // touchable is false.
        setTouchable(touchable || outsideTouchable);
        // The visible box comes from the text view's own rounded drawable, so the window
        // background is left clear.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public int getArrowSide() {
        return arrowSide;
    }

    /** The height the bubble takes with its text, for placing it above a view. */
    public int getPopupHeight() {
        // Measures with no limit on either side, so the result is the size the text wants on one
        // unconstrained pass, padding included; long text is not wrapped to any width here.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    /** The width the bubble takes with its text, for placing it beside a view. */
    public int getPopupWidth() {
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredWidth();
    }
}
