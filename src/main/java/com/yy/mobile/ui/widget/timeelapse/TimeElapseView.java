/*
 * A FrameLayout that hosts one PushListView, stretched across the full width, 300dp tall and
 * placed 100dp from the top. The list uses a LinearLayoutManager with vertical scrolling turned
 * off, so rows change only through adapter notices. The frame claims no touch events itself.
 * PushMessageManager plugs its adapter in through setAdapter and takes it out again through
 * clearAdapter on detach.
 */
package com.yy.mobile.ui.widget.timeelapse;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yy.mobile.ui.utils.DimenUtils;

public class TimeElapseView extends FrameLayout {
    PushListView pushListView = null;
    public TimeElapseView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TimeElapseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeElapseView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        pushListView = new PushListView(context);
        // DimenUtils converts the dp sizes to pixels for this context's screen density.
        FrameLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(context,300.0f));
        params.setMargins(0,DimenUtils.dpToPx(context,100.0f),0,0);
        addView(pushListView, params);
        // Raises the list above children that were already added.
        pushListView.bringToFront();
        pushListView.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                // Disabling vertical scrolling means a drag cannot move the rows away from their
                // place in the queue.
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so touches reach the list and its rows first.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reporting touches as unhandled lets them pass on to the views underneath this overlay.
        return false;
    }

    public void setAdapter(TimeElapseAdapter adapter){
        pushListView.setAdapter(adapter);
    }

    /**
     * Need call this function when view detached from adapter
     */
    public void clearAdapter(){
        // Setting a null adapter unregisters the list from the shared adapter, so later notices
        // from it no longer reach this view.
        if (pushListView != null) {
            pushListView.setAdapter(null);
        }
    }
}
