package com.yy.common.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of the second app's screens: a back button on the left, the title in the middle
 * and an optional button on the right. One listener (setOnTitleClickListener) gets the clicks of
 * all three; it tells them apart with getLeftView and getRightView.
 */
public class ActionBar extends RelativeLayout {

    private final ImageView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int padding = dp(12);

        leftView = new ImageView(context);
        leftView.setPadding(padding, 0, padding, 0);
        leftView.setImageResource(com.yy.core.R.drawable.ico_back_black);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setPadding(padding, 0, padding, 0);
        rightView.setGravity(Gravity.CENTER);
        rightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightView, rightParams);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleStyle(int color, Typeface typeface) {
        titleView.setTextColor(color);
        titleView.setTypeface(typeface);
    }

    public void setLeftIcon(int resId) {
        leftView.setImageResource(resId);
    }

    /** Shows the right button with the icon. */
    public void setRightIcon(int resId) {
        rightView.setText(null);
        rightView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        rightView.setVisibility(VISIBLE);
    }

    /** One listener for the left button, the title and the right button. */
    public void setOnTitleClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
        titleView.setOnClickListener(listener);
        rightView.setOnClickListener(listener);
    }

    public View getLeftView() {
        return leftView;
    }

    public View getRightView() {
        return rightView;
    }
}
