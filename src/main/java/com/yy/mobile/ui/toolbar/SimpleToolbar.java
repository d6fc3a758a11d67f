/*
 * Toolbar frame that inflates a fixed layout into itself and exposes only its title text through
 * setTitle.
 */
package com.yy.mobile.ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.R;

/**
 * 包含标题的工具条
 */
public class SimpleToolbar extends FrameLayout{

    private TextView mTitle;

    public SimpleToolbar(Context context) {
        super(context);
        initView(context);
    }

    public SimpleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors call this, so mTitle is set before setTitle can be used; inflating with
     * this as root attaches the layout's views directly under the toolbar.
     */
    private void initView(Context context) {
        View view = inflate(context, com.yy.mobile.plugin.main.R.layout.simple_toolbar, this);
        mTitle = (TextView) view.findViewById(R.id.title);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

}
