/*
 * Reuses one static Toast for the process and shows a text again only when it differs from the
 * last one or enough time has passed. toast, lastText, lastShowTime and nowTime are shared by
 * every method. The Toast is always built from AppContextHolder's context, not from the Context
 * argument.
 */
package com.yy.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * toast的工具类（toast去重文本）
 */
public class SingleToastUtil {

    /** 上次显示toast的有开始时间 */
    private static long lastShowTime = 0;
    /** 当前时间 */
    private static long nowTime = 0;
    /** 上次显示toast文本 */
    private static String lastText;

    /**
     * Toast.
     */
    protected static Toast toast = null;

    public static void showToastDefault(String text) {
        showToast(AppContextHolder.getInstance().getContext(), text);
    }

    /**
     * 显示toast
     *
     * @param context 上下文
     * @param text    文本
     */
    public static void showToast(Context context, String text) {
        if (toast == null) {
            if(null == AppContextHolder.getInstance().getContext()){
                return;
            }
            // lastText is not set here, so the next call with the same text goes through the
            // text-changed branch and shows again.
            toast = Toast.makeText(AppContextHolder.getInstance().getContext(), text, Toast.LENGTH_LONG);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            nowTime = System.currentTimeMillis();
            if (text.equals(lastText)) {
                // The assignment after this branch resets lastShowTime even when nothing was
                // shown, so a text repeated every second never reappears until calls pause for
                // more than 3000 ms.
                if (nowTime - lastShowTime > 3000) {
                    toast.show();
                }
            } else {
                lastText = text;
                toast.setText(text);
                toast.show();
            }
        }
        lastShowTime = nowTime;
    }

    /**
     * 显示toast
     *
     * @param context  上下文
     * @param text     资源 id
     */
    public static void showResourceToast(Context context, int text) {
        // Only this method uses the passed context, and only to resolve the string resource.
        showToast(context, context.getString(text));
    }

    /**
     * 不论是否显示，都更新toast文本
     *
     * @param text 文本
     */
    public static void updateToastText(Context context, String text) {
        if (toast == null) {
            showToast(context, text);
        } else {
            lastText = text;
            // Changes the text without calling show.
            toast.setText(text);
        }
    }

    /**
     * 根据间隔时间判断是否显示toast
     *
     * @param context    上下文
     * @param text       文字
     * @param toastTime  Toast的间隔
     */
    public static void showWithInterval(Context context, String text, long toastTime) {
        if (toast == null) {
            if(null != AppContextHolder.getInstance().getContext()) {
                toast = Toast.makeText(AppContextHolder.getInstance().getContext(), text, Toast.LENGTH_LONG);
                toast.show();
                lastShowTime = System.currentTimeMillis();
            }
        } else if (text.equals(lastText)) {
            nowTime = System.currentTimeMillis();
            // Unlike showToast, lastShowTime moves only when the toast is shown, so with toastTime
            // 2000 a text repeated every 500 ms shows about every 2500 ms.
            if ((nowTime - lastShowTime) > toastTime) {
                lastShowTime = nowTime;
                toast.show();
            }
        } else {
            lastShowTime = System.currentTimeMillis();
            lastText = text;
            toast.setText(text);
            toast.show();
        }
    }
}
