/*
 * Shows a progress dialog through DialogLinkManager and closes it automatically after a timeout,
 * then shows a network toast if the Context is still alive. show() first clears any earlier dialog
 * and pending task, then tags the new dialog with a fresh token object. It posts timeoutTask on a
 * Handler. Either dismiss() or the dialog's own close cancels that task. Dismiss callbacks are
 * forwarded to an optional outer listener.
 */
package com.yy.mobile.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.ProgressDialog;
import com.ixnofen.R;

import java.lang.ref.WeakReference;

/**
 * 定时自动消失的进度对话框
 */
public class TimeOutProgressDialog implements DialogInterface.OnDismissListener {
    private DialogInterface.OnDismissListener dismissListener;
    private DialogLinkManager dialogLinkManager;
    /**
     * Bound to the Looper of the thread that builds this object, so that thread must have a
     * Looper, and timeoutTask runs on it.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if(dialogLinkManager != null) {
                dialogLinkManager.dismissDialog();
            }
            // The toast is skipped once the weakly held Context has been cleared, while the dialog
            // dismissal above still runs.
            if(contextRef != null && contextRef.get() != null) {
                Toast.makeText(contextRef.get(), R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
            }
        }
    };
    private String message;
    private long timeout;
    private Object showToken;

    /**
     * The delayed task reaches the Context only through this weak reference, and show() does
     * nothing once it is cleared.
     */
    private WeakReference<Context> contextRef;

    public TimeOutProgressDialog(Context context,String message,long timeout) {
        contextRef = new WeakReference<Context>(context);
        this.message = message;
        this.timeout = timeout;
        this.dialogLinkManager = new DialogLinkManager(context);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Only affects the next show(), because an already posted task keeps the delay it was posted
     * with.
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void show(){
        if(dialogLinkManager != null && contextRef != null && contextRef.get() !=null){
            // Closes any dialog shown earlier and drops its pending timeout, so at most one
            // timeoutTask is queued by this object.
            dismiss();
            final Object token = new Object();
            this.showToken = token;
            dialogLinkManager.showCustomDialog(new ProgressDialog(this.message, false,
                    true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // A callback from a dialog replaced by a later show() no longer
                            // matches showToken, so it only notifies the outer listener and leaves
                            // the newer dialog's timeout pending.
                            if (token == showToken) {
                                TimeOutProgressDialog.this.onDismiss(dialog);
                            } else if (dismissListener != null) {
                                dismissListener.onDismiss(dialog);
                            }
                        }
                    }));
            // The delay is in milliseconds, so with timeout 10000 the dialog closes and the toast
            // appears 10 s later unless it is dismissed first.
            this.handler.postDelayed(this.timeoutTask, this.timeout);
        }
    }

    public void dismiss(){
        this.handler.removeCallbacks(this.timeoutTask);
        if (this.dialogLinkManager != null) {
            this.dialogLinkManager.dismissDialog();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called when the current ProgressDialog closes, so this cancels the pending timeout and no
        // toast follows a close that already happened.
        this.handler.removeCallbacks(this.timeoutTask);
        // The outer listener is optional and receives the same DialogInterface that closed.
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
    }
}
