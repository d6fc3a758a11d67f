/*
 * Click listener that passes a click to onNoRepeatClick only if more than 1500 ms have gone by
 * since the last click it passed on. Quicker clicks are logged and dropped. The timestamp is kept
 * per instance.
 */
package com.yy.peiwan.baseui;

import android.view.View;

import com.yy.mobile.util.log.LogUtil;

import java.util.Calendar;

public abstract class NoRepeatClickListener implements View.OnClickListener{
    private long lastClickTime = 0;
    public static final int CLICK_INTERVAL_MS = 1500;
    @Override
    public void onClick(View v) {
        long curr = Calendar.getInstance().getTimeInMillis();
        // lastClickTime starts at 0, so the first click always passes. A click 1500 ms or less
        // after an accepted one is dropped and does not reset the timer.
        if(curr-lastClickTime > CLICK_INTERVAL_MS){
            lastClickTime = curr;
            onNoRepeatClick(v);
        }else {
            LogUtil.debug(this,"NoRepeatClickListener click fast",new Object[0]);
        }

    }

    public abstract void onNoRepeatClick(View v);
}
