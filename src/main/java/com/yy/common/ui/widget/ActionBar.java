/*
 * Title bar built on SimpleTitleBar. The constructor creates a back ImageView and a hidden right
 * TextView, hands them to setLeftView and setRightView, and takes its title view from the base
 * class's centre title. The setters then change those three views directly, and
 * setOnTitleClickListener puts one listener on all of them.
 */
package com.yy.common.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.ui.widget.SimpleTitleBar;

/**
 * The title bar of the second app's screens: a back button on the left, the title in the middle
 * and an optional button on the right. One listener (setOnTitleClickListener) gets the clicks of
 * all three; it tells them apart with getLeftView and getRightView. Its parts sit in the slots of
 * the main plug-in's title bar, so a layout shared by both apps' screens serves either.
 */
public class ActionBar extends SimpleTitleBar {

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
        // 12dp of side padding widens the touch area of both buttons; dp truncates to whole
        // pixels, e.g. 12dp at density 1.5 gives 18px.
        int padding = dp(12);

        leftView = new ImageView(context);
        leftView.setPadding(padding, 0, padding, 0);
        leftView.setImageResource(com.yy.core.R.drawable.ico_back_black);
        setLeftView(leftView);

        titleView = getCenterTitleTextView();

        rightView = new TextView(context);
        rightView.setPadding(padding, 0, padding, 0);
        rightView.setGravity(Gravity.CENTER);
        // Hidden until setRightIcon, and GONE makes it take no space in the bar.
        rightView.setVisibility(GONE);
        setRightView(rightView);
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
        // The icon is the text's left drawable at its intrinsic size; the text is cleared first so
        // only the icon shows.
        rightView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        rightView.setVisibility(VISIBLE);
    }

    /** One listener for the left button, the title and the right button. */
    public void setOnTitleClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
        // the back button says what it does once it does something
        setLeftWord("返回");
        // The listener receives the clicked view, so comparing it with getRightView or the left
        // view tells the three apart.
        titleView.setOnClickListener(listener);
        rightView.setOnClickListener(listener);
    }

    public View getRightView() {
        return rightView;
    }
}
