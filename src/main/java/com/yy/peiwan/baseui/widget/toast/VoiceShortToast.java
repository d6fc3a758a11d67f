/*
 * A Toast subclass with its own inflated layout, short duration and centered gravity. showWithText
 * writes the text into that layout before showing. The nested ToastUtils keeps one static instance
 * and throttles repeats: text equal to the previous call is shown again only if more than 2000 ms
 * of uptime have passed since the last show, while new text is shown at once.
 */
package com.yy.peiwan.baseui.widget.toast;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.common.util.AppContextHolder;
import com.garvato.baseapi.R;

public class VoiceShortToast extends Toast {
    public VoiceShortToast(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.voice_tip_toast, null);
        setView(view);
        setDuration(Toast.LENGTH_SHORT);
        setGravity(Gravity.CENTER, 0, 0);
        // If the layout gives no view, textView stays null and showWithText shows the toast
        // without setting text.
        if (view != null) {
            this.textView = (TextView) view.findViewById(R.id.tv_text);
        }
    }

    private TextView textView;

    public void showWithText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
        super.show();
    }


    public static class ToastUtils {
        /**
         * 上次显示的toast，保证下次使用同一个toast(用于消息去重)
         */
        private static VoiceShortToast voiceToast;

        /**
         * 上次显示的toast文本
         */
        private static String lastText;

        /**
         * 上个toast显示的时间
         */
        private static long lastShowTime;

        public static void showThrottled(String text) {
            if (voiceToast == null) {
                // On the first call there is no earlier text to compare, so it always shows.
                voiceToast = new VoiceShortToast(AppContextHolder.getInstance().getAppContext());
                voiceToast.showWithText(text);
                lastShowTime = SystemClock.uptimeMillis();
            } else {
                // The text must be non-null here; a null after the first call throws
                // NullPointerException.
                if (text.equals(lastText)) {
                    // 文本相同，2s内的重复文本忽略
                    if (SystemClock.uptimeMillis() - lastShowTime > 2000) {
                        // Shows again without setText, because the view still holds this same
                        // text.
                        voiceToast.show();
                        lastShowTime = SystemClock.uptimeMillis();
                    }
                } else {
                    voiceToast.showWithText(text);
                    lastShowTime = SystemClock.uptimeMillis();
                }
            }
            // lastText is updated even when a repeat is skipped, but lastShowTime is not. Example:
            // shown at t=0, a repeat at 1500 ms is ignored, and a repeat at 2100 ms is shown.
            lastText = text;
        }
    }
}
