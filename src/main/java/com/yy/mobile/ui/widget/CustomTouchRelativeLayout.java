/*
 * A RelativeLayout that watches every touch passing through it for single taps without consuming
 * any of them. dispatchTouchEvent feeds each event to a GestureDetector and then dispatches
 * normally, so children still get every touch. On a single tap it broadcasts
 * onChatPluginSwitch(true) to IChatEmotionClient listeners on the main thread, then calls the
 * optional OnTouchClick listener.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.utils.IHandlerCore;

public class CustomTouchRelativeLayout extends RelativeLayout implements GestureDetector.OnGestureListener {

    private static final String TAG = CustomTouchRelativeLayout.class.getSimpleName();
    private OnTouchClick touchClickListener;
    private GestureDetector gestureDetector;

    public CustomTouchRelativeLayout(Context context) {
        this(context, null);
    }

    public CustomTouchRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, this);
    }

    private void notifyChatPluginSwitch(boolean isOpen){
        // Delivery goes through IHandlerCore on the main thread, so the caller's thread does not
        // matter.
        ICoreManagerBase.getCore(IHandlerCore.class).notifyClientsInMainThread(IChatEmotionClient.class, "onChatPluginSwitch", isOpen);
    }

    /**
     * The detector only observes from dispatchTouchEvent and its result is discarded, so the
     * returns from these callbacks do not change who handles the touch.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if(!Logger2.isLoggingDisabled()){
            Logger2.d(TAG, "CustomTouchRelativeLayout --onSingleTapUp " + e + e.getAction());
        }
        // The broadcast goes out before the listener call and happens even when no listener is
        // set.
        notifyChatPluginSwitch(true);
        if(touchClickListener != null){
            touchClickListener.onTouchClick();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the children do, and its return value is ignored so
        // it never stops normal dispatch.
        gestureDetector.onTouchEvent(ev);
         return super.dispatchTouchEvent(ev);
    }

    public void setOnTouchClick(OnTouchClick listener) {
        touchClickListener = listener;
    }

    public interface OnTouchClick {
        void onTouchClick();
    }
}
