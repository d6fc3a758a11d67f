/*
 * Shows a section title as a brick registered under the "TaskTitleView" key. It inflates a title
 * layout into itself and sets the text in setData, which TaskTitleViewHolder calls. It asks for a
 * divider above itself through the IDecoration callback.
 */
package com.yy.mobile.ui.task.active;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.PixelUtil;

import yang.brickfw.BrickView;
import yang.brickfw.DecorationInfo;
import yang.brickfw.IDecoration;
import yang.brickfw.SetBrickData;

@BrickView("TaskTitleView")
public class TaskTitleView extends FrameLayout implements IDecoration{
    private TextView titleText;

    public TaskTitleView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TaskTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = inflate(context, R.layout.view_task_title, this);
        // The layout must provide tv_title; otherwise titleText stays null and setData fails.
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
    }

    @SetBrickData("TaskTitleView")
    void setData(String title) {
        titleText.setText(title);
    }

    @Override
    public void updateDecoration(DecorationInfo decorationInfo) {
        // The 15 dp height goes through PixelUtil, so the divider's pixel height scales with the
        // screen density.
        decorationInfo.setDividerTop(0xf5f5f5, PixelUtil.dpToPxFromSystem(15));
    }
}
