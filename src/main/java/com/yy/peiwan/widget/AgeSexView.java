/*
 * A TextView styled once in the constructor as small, centred white text. setMaleView and
 * setFemaleView each set both a rounded coloured background and the sign-and-age text, so the last
 * call wins.
 */
package com.yy.peiwan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small rounded label with the sex sign and the age: blue for a man, pink for a woman.
 */
public class AgeSexView extends TextView {

    /**
     * ARGB hex values, fully opaque.
     */
    private static final int MALE_COLOR = Color.parseColor("#FF4DA6FF");
    private static final int FEMALE_COLOR = Color.parseColor("#FFFF6FA3");

    public AgeSexView(Context context) {
        this(context, null);
    }

    public AgeSexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgeSexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // 5dp converted to pixels for this display and truncated. There is no vertical padding, so
        // the height follows the text.
        int padH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        setPadding(padH, 0, padH, 0);
    }

    public void setMaleView(String age) {
        show("\u2642", age, MALE_COLOR);
    }

    public void setFemaleView(String age) {
        show("\u2640", age, FEMALE_COLOR);
    }

    private void show(String sign, String age, int color) {
        // A new drawable is made on each call, so every label owns its background.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        setBackground(background);
        // Example: setMaleView("23") shows the male sign, a space and 23; a null or empty age
        // shows the sign alone.
        setText(age == null || age.length() == 0 ? sign : sign + " " + age);
    }
}
