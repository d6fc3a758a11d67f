/*
 * A placeholder for empty content: inflates an icon-and-text layout into this LinearLayout and
 * lets callers change the icon and text, or restyle the text view directly.
 */
package com.yy.peiwan.moment.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;

public class EmptyView extends LinearLayout {
    public EmptyView(Context context) {
        this(context, null);
    }
    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout as children, so the returned view is this
        // container and the lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.empty_view, this);
        mIv = view.findViewById(R.id.empty_iv);
        mTv = view.findViewById(R.id.empty_tv);
    }
    public void setEmptyIcon(@DrawableRes int drawableId) {
        mIv.setImageResource(drawableId);
    }
    public void setEmptyText(String text) {
        mTv.setText(text);
    }
    /**
     * Exposes the text view so callers can style it beyond what setEmptyText does.
     */
    public TextView getTv() {
        return mTv;
    }
    ImageView mIv;
    TextView mTv;
}
