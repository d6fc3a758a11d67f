/*
 * Pull-to-refresh container that installs a PtrBuddyHeader as both its header view and its UI
 * handler in every constructor. Touch dispatch takes one of two routes, chosen by
 * setCustomDispatchEnabled. In the enabled route events go to dispatchTouchEventSupper. Otherwise
 * they go to the normal PtrFrameLayout dispatch, where any exception is logged and the event is
 * reported as not handled. setRefreshing maps a boolean onto autoRefresh and refreshComplete.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.mobile.util.log.LogUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PeiClassicFrameLayout extends PtrFrameLayout {

    private PtrBuddyHeader header;

    private boolean customDispatchEnabled = false;

    public PeiClassicFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PeiClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PeiClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        header = new PtrBuddyHeader(getContext());
        setHeaderView(header);
        // Registering the header as a UI handler is what lets it start and stop its animation on
        // refresh events.
        addPtrUIHandler(header);
    }

    public PtrBuddyHeader getHeader() {
        return header;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setCustomDispatchEnabled(boolean customDispatchEnabled) {
        this.customDispatchEnabled = customDispatchEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean ret = false;
        if (customDispatchEnabled) {
            // In this route exceptions are not caught, unlike the default route below.
            ret = dispatchTouchEventSupper(e);
        } else {
            try {
                ret = super.dispatchTouchEvent(e);
            } catch (Exception exception) {
                LogUtil.error("PeiClassicFrameLayout", "dispatchTouchEvent exceptiion= " + exception.getMessage());
            }
        }
        return ret;
    }

    public void setRefreshHeaderBackground(@ColorInt int color) {
        if (header != null) {
            header.setBackgroundColor(color);
        }
    }

    /** Starts the refresh (the header shows and the handler is asked) or ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // The isRefreshing check means repeated true calls do not restart a refresh that is
            // already running.
            if (!isRefreshing()) {
                autoRefresh();
            }
        } else {
            refreshComplete();
        }
    }
}
