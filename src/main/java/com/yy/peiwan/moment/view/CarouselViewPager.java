/*
 * A ViewPager that moves forward one page every interval milliseconds. It does this by posting a
 * delayed message to its own Handler, which turns the page, wrapping to the first, and posts the
 * next message. The autoScrolling flag records whether a message is pending, so repeated start or
 * stop calls don't stack or cancel twice. Touching the pager pauses the cycle, releasing it
 * restarts the cycle, and detaching from the window stops it.
 */
package com.yy.peiwan.moment.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CarouselViewPager extends ViewPager {

    /**
     * Delay in milliseconds between automatic page changes, 4000 ms here.
     */
    private int interval = 4000;

    public CarouselViewPager(Context context) {
        this(context,null);
    }

    public CarouselViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Field initializers, including handler and autoScrolling, have already run once super()
        // returns, so the first message can be posted here.
        startAutoScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // 触摸或拖动时暂停轮播，其余情况恢复
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                stopAutoScroll();
                break;
            // ACTION_UP restarts the cycle, and so does any action not matched above, such as
            // ACTION_CANCEL; startAutoScroll does nothing if the cycle is already running.
            case MotionEvent.ACTION_UP:

                startAutoScroll();
                break;
            default:
                startAutoScroll();
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Created without a Looper, so messages are handled on the thread that constructed the view.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:{
                    autoScrolling = false;
                    PagerAdapter adapter = getAdapter();
                    if(adapter!=null){
                        int currentItem = getCurrentItem();
                        int count = adapter.getCount();
                        // With no adapter or fewer than two pages, autoScrolling stays false and
                        // no further message is posted, so the cycle stays stopped until
                        // startAutoScroll runs again.
                        if(count>1) {
                            currentItem++;
                            // Example: on page 2 of 3, currentItem becomes 3 and 3 % 3 = 0, so the
                            // pager wraps to page 0.
                            int item = currentItem % count;
                            setCurrentItem(item);
                            autoScrolling = true;
                            sendEmptyMessageDelayed(1,interval);
                        }
                    }
                }
                break;
            }
        }
    };

    private boolean autoScrolling = false;

    public void startAutoScroll(){
        if(!autoScrolling) {
            autoScrolling = true;
            handler.sendEmptyMessageDelayed(1, interval);
        }
    }

    public void stopAutoScroll(){
        if(autoScrolling) {
            autoScrolling = false;
            // Removing every pending message with what 1 cancels the scheduled page change.
            handler.removeMessages(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps a pending message from turning pages after the view has left the
        // window.
        stopAutoScroll();
    }
}
