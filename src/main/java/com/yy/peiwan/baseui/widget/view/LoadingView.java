/*
 * A loading overlay: inflates a layout holding a message text and a BoxRunDotView, and can insert
 * itself centred into a FrameLayout, RelativeLayout, LinearLayout or an activity's content frame.
 * Every add path ends in addWithParams, and removeFromParent detaches it again. Visibility changes
 * are mirrored onto the dot view.
 */
package com.yy.peiwan.baseui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.util.log.LogUtil;
import com.garvato.baseapi.R;

public class LoadingView extends FrameLayout {
    /**
     * 显示提示信息的控件
     */
    private TextView messageView = null;
    private BoxRunDotView runDotView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation failures are logged rather than thrown; messageView then stays null and both
        // setMessage overloads do nothing.
        try {
            inflate(getContext(), R.layout.lolbox_loading, this);
            messageView = (TextView) findViewById(R.id.tv);
            runDotView = (BoxRunDotView) findViewById(R.id.run_dot);
        } catch (Throwable e) {
            LogUtil.error(this, "LoadingView Throwable", e);
        }
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    @Override
    public void setVisibility(int visibility) {
        // The dot view is given the same visibility as the overlay.
        runDotView.setVisibility(visibility);
        super.setVisibility(visibility);

    }

    public void setMessage(String message) {
        if (messageView != null)
            messageView.setText(message);
    }

    public void setMessage(int msgResID) {
        if (messageView != null)
            messageView.setText(msgResID);
    }

    /**
     * 自动识别宿主
     *
     * @param group 1.RelativeLayout 2.FrameLayout 3.LinearLayout
     */
    public void addToGroup(ViewGroup group) {
        // FrameLayout is tested first; a group of any other unlisted type gets nothing added.
        if (group instanceof FrameLayout) {
            addToFrameLayout((FrameLayout) group);
        } else if (group instanceof RelativeLayout) {
            addToRelativeLayout((RelativeLayout) group);
        } else if (group instanceof LinearLayout) {
            addToLinearLayout((LinearLayout) group);
        }
    }

    public void addToFrameLayout(FrameLayout group) {
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        frameLayoutParams.gravity = Gravity.CENTER;
        addWithParams(group, frameLayoutParams);
    }

    public void removeFromParent() {
        ViewParent parent = getParent();
        // Detaching is skipped when there is no parent or the parent is not a ViewGroup.
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public void addToRelativeLayout(RelativeLayout group) {
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addWithParams(group, relativeLayoutParams);
    }

    public void addToLinearLayout(LinearLayout group) {
        LinearLayout.LayoutParams linerLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 17.0F);
        linerLayoutParams.gravity = Gravity.CENTER;
        addWithParams(group, linerLayoutParams);
    }

    public void attachToActivity(Activity activity) {
        // Adds the view centred on top of the activity's root content frame.
        FrameLayout content = (FrameLayout) activity
                .getWindow()
                .getDecorView()
                .findViewById(
                        android.R.id.content);
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addWithParams(content, lparams);
    }

    private void addWithParams(ViewGroup group, ViewGroup.LayoutParams params) {
        // Android's addView throws if this view already has a parent, so removeFromParent must
        // come before adding it to another group.
        group.addView(this, params);
    }
}
