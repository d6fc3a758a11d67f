/*
 * Shows a progress dialog through DialogManager and schedules a task that, unless dismiss() runs
 * first, closes the dialog after the timeout and shows a network toast. Every show first calls
 * dismiss(), which removes any queued timeout, so at most one timeout task is pending at a time.
 */
package com.yy.peiwan.baseui.widget.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yy.core.R;

/**
 * 一个用户自定义超时时间的进度条对话框
 */
public class TimeOutProgressDialog {

    private Activity activity;
    private String message;
    private long timeout;
    private DialogManager dialogManager;
    /**
     * Bound to the looper of the thread that constructs this object, so the timeout task runs on
     * that thread.
     */
    private Handler timeoutHandler = new Handler(Looper.myLooper());
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (dialogManager != null) {
                dialogManager.dismissDialog();
            }
            Toast.makeText(activity, R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
        }
    };

    public TimeOutProgressDialog(Activity activity, String message, long timeout) {
        this.activity = activity;
        this.message = message;
        this.timeout = timeout;
        dialogManager = new DialogManager(this.activity);
    }

    /**
     * Leaves message null and timeout 0 until setTimeout is called; a timeout of 0 fires on the
     * handler's next loop pass.
     */
    public TimeOutProgressDialog(Activity activity) {
        this.activity = activity;
        dialogManager = new DialogManager(this.activity);
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void show2() {
        if (dialogManager != null && activity != null) {
            dismiss();
            dialogManager.showProgressDialog(activity, message, false, false, null);
            timeoutHandler.postDelayed(timeoutRunnable, timeout);
        }
    }

    /**
     * The message and timeout passed here apply to this call only; the fields that show2 reads
     * stay unchanged.
     */
    public void showWithTimeout(String message, long timeout) {
        if (dialogManager != null && activity != null) {
            dismiss();
            dialogManager.showProgressDialog(activity, message, false, false, null);
            timeoutHandler.postDelayed(timeoutRunnable, timeout);
        }
    }

    public void dismiss() {
        timeoutHandler.removeCallbacks(timeoutRunnable);
        if (dialogManager != null) {
            dialogManager.dismissDialog();
        }
    }
}
