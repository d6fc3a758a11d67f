/*
 * Shows text toasts through one shared Toast that is created on first use from the application
 * context. Each public method passes the long duration to showToast; the resource variants resolve
 * the string first. showToast posts itself to the main looper when called from another thread. On
 * the main thread it sets the new text on the shared toast, cancels what it is showing, and posts
 * show() as a later message. The Handler and the Toast are static, so every caller reuses the same
 * pair.
 */
package com.yy.peiwan.baseui.widget.toast;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.log.LogUtil;

/**
 * 死逼toast
 */

public class CommonToast {
    /**
     * Created once, on the main thread, with the first text and length it is given. Later calls
     * change only its text, so it keeps the length it was created with.
     */
    private static Toast toast;
    /**
     * Bound to the main looper. It is created on the first call, whichever thread makes it.
     */
    private static Handler mainHandler;

    @SuppressLint("ShowToast")
    private static void showToast(final String text, final int length, final boolean cancelFirst) {
        if (mainHandler==null){
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This repeat call runs on the main thread, so it passes the looper check and
                    // goes on to the display steps.
                    showToast(text, length, cancelFirst);
                }
            });
            return;
        }
        if (toast==null){
            toast = Toast.makeText(AppContextHolder.getInstance().getAppContext(), text, length);
        }
        // The text is set before cancel() so the reused toast carries the new message when the
        // posted show() displays it again.
        toast.setText(text);
        toast.cancel();
        // A call from another thread is moved to the main looper above. A failure inside show()
        // is logged, not thrown.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    toast.show();
                }catch (Exception e){
                    LogUtil.error("CommonToast", "error="+e.getMessage());
                }

            }
        });

    }

    private static void showToastRes(int resId, int length, boolean cancelFirst) {
        // Looks the string up in the application's resources. An id that does not exist makes
        // getString throw Resources.NotFoundException.
        showToast(AppContextHolder.getInstance().getAppContext().getResources().getString(resId), length, cancelFirst);
    }

    /**
     * 显示文字
     *
     * @param text
     */
    public static void showText(String text) {
        showToast(text, Toast.LENGTH_LONG,true);
    }

    /**
     * 显示资源文字
     *
     * @param res
     */
    public static void showTextRes(int res) {
        showToastRes(res, Toast.LENGTH_LONG, true);
    }


    /**
     * 显示文字
     *
     * @param text
     */
    public static void showTextLater(String text) {
        showToast(text, Toast.LENGTH_LONG,false);
    }

    /**
     * 显示资源文字
     *
     * @param res
     */
    public static void showTextResLater(int res) {
        showToastRes(res, Toast.LENGTH_LONG, false);
    }

}
