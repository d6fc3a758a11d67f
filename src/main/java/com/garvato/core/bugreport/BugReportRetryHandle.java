/*
 * Counts failures for one submission and schedules retries on the main thread. The first two calls
 * to errorHandleStrategy run the given task after 6 seconds; every later call reports
 * onRetryFailed to the listener instead. The count never resets, so every retry kind sharing one
 * instance draws on the same two-attempt budget.
 */
package com.garvato.core.bugreport;

import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.MainThreadExecutor;

public class BugReportRetryHandle {
    private static final String TAG = "BugReportRetryHandle";
    private final int mMaxRetryTimes = 2;
    private final int mRetryDelay = 1000 * 6;  // 6秒之后重试
    private OnBugReportListener mListener;
    private int mRetryTime = 0;

    public BugReportRetryHandle() {

    }

    public void errorHandleStrategy(Runnable postRetryHandle) {
        Logger.info(TAG, "[errorHandleStrategy] mRetryTime = " + mRetryTime);
        if (mRetryTime < mMaxRetryTimes) {
            mRetryTime += 1;
            MainThreadExecutor.postDelayed(postRetryHandle, mRetryDelay);
        } else {
            if (mListener != null) {
                mListener.onRetryFailed();
            }
        }
    }

    public void setOnBugReportListener(OnBugReportListener l) {
        mListener = l;
    }

    public interface OnBugReportListener {
        void onRetryFailed();
    }
}
