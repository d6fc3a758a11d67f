/*
 * Touch listener for a hold-to-record voice button that turns touch events into OnTouchVoiceAction
 * callbacks. It reports the press, the release with whether the finger ended in the cancel area,
 * and each entry into or exit from that area. The cancel area is anywhere outside the view's
 * screen bounds stretched up and down by touchSlop. It returns false, so the view's own touch
 * handling still runs.
 */
package com.yy.peiwan.baseui.widget.chat;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下语音按钮不放开的时候执行手势
 */
public class OnTouchVoiceListener implements View.OnTouchListener {

    private float touchSlop; // 触发的距离
    /**
     * Reset on ACTION_DOWN, so each new press starts outside the cancel area.
     */
    private boolean inCancelArea;

    private OnTouchVoiceAction touchAction;

    public OnTouchVoiceListener(float touchSlop, OnTouchVoiceAction touchAction) {
        this.touchSlop = touchSlop;
        this.touchAction = touchAction;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (touchAction != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                inCancelArea = false;
                touchAction.onTouchDown();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // ACTION_CANCEL is reported like a release, with the last known cancel-area state.
                touchAction.onTouchUp(inCancelArea);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Example: a view at screen y 1000, 100 tall, with touchSlop 50 counts y 950 to
                // 1149 as inside; moving to y 940 fires onEnterCancelArea once, and further moves
                // outside fire nothing until the finger comes back.
                if (isInsideView(view, event, 0, (int) touchSlop)) {
                    if (inCancelArea) {
                        touchAction.onExitCancelArea();
                    }
                    inCancelArea = false;
                } else {
                    if (!inCancelArea) {
                        touchAction.onEnterCancelArea();
                        inCancelArea = true;
                    }
                }
            }
        }

        return false;
    }

    private boolean isInsideView(View view, MotionEvent event, int expandLeft, int expandTop) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        // Raw coordinates are compared with the on-screen location, so the check does not depend
        // on the view's parent; Rect.contains excludes the right and bottom edges.
        Rect rect = new Rect(location[0] - expandLeft,
                location[1] - expandTop,
                location[0] + view.getWidth() + expandLeft,
                location[1] + view.getHeight() + expandTop);
        return rect.contains(x, y);
    }
}
