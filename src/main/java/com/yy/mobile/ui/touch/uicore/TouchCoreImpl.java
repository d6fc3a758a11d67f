/*
 * Tracks whether a finger is down by wrapping the current activity's Window.Callback in a dynamic
 * proxy. The proxy watches touch events and forwards every call. The constructor and each
 * isTouching call run watch on the current activity. A screen opened later is therefore wrapped
 * when the core is next asked, and its touches go unseen until then.
 */
package com.yy.mobile.ui.touch.uicore;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.Window;

import com.garvato.core.AbstractBaseCore;
import com.yy.mobile.ui.activity.GlobalActivityManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Sees every touch of the screen the user is on, before its views do, through the screen's window
 * callback: the screen current when the core is made, and from then on the screen current when
 * the core is asked. A finger is on the screen from its press until it is lifted or the gesture is
 * cancelled.
 */
public class TouchCoreImpl extends AbstractBaseCore implements ITouchCore {

    /**
     * volatile, so isTouching sees the proxy's latest write even when read from another thread.
     */
    private volatile boolean touching;

    public TouchCoreImpl() {
        watch(GlobalActivityManager.INSTANCE.getCurrentActivity());
    }

    @Override
    public boolean isTouching() {
        watch(GlobalActivityManager.INSTANCE.getCurrentActivity());
        return touching;
    }

    /** Puts a watcher in front of the screen's window callback, once per window. */
    private void watch(Activity activity) {
        Window window = activity == null ? null : activity.getWindow();
        Window.Callback screen = window == null ? null : window.getCallback();
        // Skips when there is no callback, or when the callback is already a proxy driven by a
        // TouchWatcher; without that check, each call would add another layer around it.
        if (screen == null || Proxy.isProxyClass(screen.getClass())
                && Proxy.getInvocationHandler(screen) instanceof TouchWatcher) {
            return;
        }
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, new TouchWatcher(screen)));
    }

    /** Notes the press and the lift of each touch, then hands every call on to the screen. */
    private class TouchWatcher implements InvocationHandler {
        private final Window.Callback screen;

        TouchWatcher(Window.Callback screen) {
            this.screen = screen;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if ("dispatchTouchEvent".equals(method.getName())) {
                int action = ((MotionEvent) args[0]).getActionMasked();
                // Only the first press and the final lift or cancel change the flag; extra fingers
                // going down or up leave it set.
                if (action == MotionEvent.ACTION_DOWN) {
                    touching = true;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    touching = false;
                }
            }
            try {
                return method.invoke(screen, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper, so the window sees the screen's own exception as
                // if no proxy stood in between.
                throw e.getCause();
            }
        }
    }
}
