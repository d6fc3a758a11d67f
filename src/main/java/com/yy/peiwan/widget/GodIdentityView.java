/*
 * Builds a fixed row in code, a square picture view followed by a small text view, and reads no
 * XML attributes. The caller fills or hides each part on its own through setGodIdentity.
 */
package com.yy.peiwan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;

/**
 * A player's game identity on a card: the picture of the rank tag and the K/D value.
 */
public class GodIdentityView extends LinearLayout {

    private final ImageView tagView;
    private final TextView kdView;

    public GodIdentityView(Context context) {
        this(context, null);
    }

    public GodIdentityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GodIdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This is 16 dp in pixels, e.g. 32 px at density 2. It sizes the square picture, and a
        // quarter of it is the gap before the text (8 px at that density).
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        tagView = new ImageView(context);
        tagView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(tagView, new LayoutParams(size, size));
        kdView = new TextView(context);
        kdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = size / 4;
        addView(kdView, lp);
    }

    /**
     * @param tagPicUrl picture of the rank tag, none if empty
     * @param kd        the kill/death value, hidden if empty
     */
    public void setGodIdentity(String tagPicUrl, String kd) {
        // Null or empty hides the picture with GONE, so it takes no room and the text moves left.
        // Otherwise the picture is shown again, since an earlier call may have hidden it.
        if (TextUtils.isEmpty(tagPicUrl)) {
            tagView.setVisibility(GONE);
        } else {
            tagView.setVisibility(VISIBLE);
            ImageManager.getInstance().loadImage(tagPicUrl, tagView, ImageConfig.defaultImageConfig(), 0);
        }
        if (TextUtils.isEmpty(kd)) {
            kdView.setVisibility(GONE);
        } else {
            kdView.setVisibility(VISIBLE);
            // The value follows a fixed prefix, so "2.5" shows as "KD 2.5".
            kdView.setText("KD " + kd);
        }
    }
}
