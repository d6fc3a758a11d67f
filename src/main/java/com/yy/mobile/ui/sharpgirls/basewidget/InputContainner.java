/*
 * Layout that gates touches on login. While no user is logged in, the first touch-down makes it
 * ask the hosting BaseActivity to show the login dialog and claim the gesture, so its children
 * receive nothing. When a user is logged in, touches pass through.
 */
package com.yy.mobile.ui.sharpgirls.basewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.BaseActivity;

public class InputContainner extends LinearLayout {
    private Context context;

    public InputContainner(Context context) {
        super(context);

        this.context = context;
    }

    public InputContainner(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (!LoginUtil.isLoggedIn()) {
            if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

              // If the context isn't a BaseActivity, the cast throws, the exception is swallowed
              // and the method returns false, so the children still get the touch; returning true
              // sends the rest of the gesture to onTouchEvent.
              try {
                  ((BaseActivity)context).showLoginDialog();
                  return true;
              } catch (Exception ecp) {

              }
            }
        }

        return false;
    }
}
