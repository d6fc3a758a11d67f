/*
 * Floats a recording-status panel above the app through WindowManager while a voice message is
 * recorded. The panel switches between a recording view (volume meter, or a seconds number once a
 * countdown has started) and a cancel view. startRecording and showCancel add the panel to the
 * window on first use and swap layouts, updateCountdown replaces the meter with the number, and
 * hide removes the panel. The shown, cancelled and countdownActive flags decide what gets redrawn.
 * While recording, volume events reach the meter through a static VolumeClient registered with
 * NotificationCenter.
 */
package com.yy.peiwan.baseui.widget.chat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.im.core.IMediaClient;
import com.yy.mobile.plugin.main.R;

import java.lang.ref.WeakReference;

public class VoiceRecordToast extends FrameLayout {
    /**
     * Static, so every instance shares it; each initViews replaces it with a client bound to the
     * newest instance's meter.
     */
    private static VolumeClient volumeClient;

    private AudioVolumeView volumeView;
    private View cancelLayout;
    private TextView mainText;
    private View recordLayout;
    private TextView secondText;

    /**
     * True while the cancel layout is the one on screen; showCancel sets it and startRecording
     * clears it.
     */
    private boolean cancelled;
    /**
     * Set by the first non-negative updateCountdown and cleared by hide and onDetachedFromWindow,
     * so it lasts one recording.
     */
    private boolean countdownActive;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Whether this view is currently added to the window manager; it keeps addView and removeView
     * to one call each.
     */
    private boolean shown;

    private final String slideUpHint = "手指上滑，取消发送";
    private final String releaseHint = "松开手指，取消发送";
    private final String secondsHint = "还可以说%d秒";


    public VoiceRecordToast(Context context) {
        super(context);
        initViews(context);
    }

    public VoiceRecordToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.voice_record_toast, this, true);
        mainText = (TextView) findViewById(com.yy.core.R.id.tv_text);
        cancelLayout = findViewById(R.id.cancelLayout);
        recordLayout = findViewById(R.id.recordLayout);
        secondText = findViewById(R.id.secondText);
        volumeView = findViewById(R.id.volumeIcon);
        volumeClient = new VolumeClient(volumeView);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With FLAG_NOT_TOUCHABLE the panel takes no touch events, so touches go to the app window
        // beneath it.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
    }

    /**
     * 开始录音状态.
     */
    public void startRecording() {
        // Layouts are reset only on first display or when returning from the cancel view; a repeat
        // call while already recording leaves them alone. For example, if a countdown began and
        // the user slides back from cancel, the number is shown rather than the meter.
        if (!shown || cancelled) {
            mainText.setText(slideUpHint);
            cancelLayout.setVisibility(View.GONE);
            if (countdownActive) {
                secondText.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.GONE);
            } else {
                recordLayout.setVisibility(View.VISIBLE);
                secondText.setVisibility(View.GONE);
            }
            if (!shown) {
                // Guarded by shown because adding a view that is already attached makes
                // WindowManager throw.
                windowManager.addView(this, layoutParams);
            }
        }
        shown = true;
        cancelled = false;
        if(volumeClient != null){
            // The observer is added on every call, including repeat calls while already recording.
            NotificationCenter.INSTANCE.addObserver(volumeClient);
        }
    }

    /**
     * 取消录制状态.
     */
    public void showCancel() {
        // Mirrors startRecording: layouts are rewritten only on first display or when switching
        // from the recording state.
        if (!shown || !cancelled) {
            mainText.setText(releaseHint);
            cancelLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
            secondText.setVisibility(View.GONE);
            if (!shown) {
                windowManager.addView(this, layoutParams);
            }
        }
        shown = true;
        cancelled = true;
    }


    /**
     * 更新录制时间状态
     */
    public void updateCountdown(long leftSecond) {
        // Negative values are ignored. Any value from zero up turns on countdown mode, even while
        // the cancel view is up, so the next startRecording shows the number.
        if (leftSecond >= 0) {
            countdownActive = true;
            // The cancel layout is GONE only in the recording state, so the number is drawn only
            // there; in the cancel view only the flag changes.
            if (cancelLayout.getVisibility() == View.GONE) {
                recordLayout.setVisibility(View.GONE);
                secondText.setVisibility(View.VISIBLE);
                // Only the bare number is written.
                secondText.setText(String.valueOf(leftSecond));
            }
        }
    }

    /**
     * 结束录制
     */
    public void hide() {
        // removeView runs only if this view was added, because removing an unattached view throws.
        if (shown) {
            windowManager.removeView(this);
            shown = false;
        }
        if(volumeClient != null){
            NotificationCenter.INSTANCE.removeObserver(volumeClient);
        }
        countdownActive = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets state if the view leaves its window by any path, so a later startRecording adds
        // it again instead of assuming it is present.
        shown = false;
        countdownActive = false;
        if(volumeClient != null){
            NotificationCenter.INSTANCE.removeObserver(volumeClient);
        }
    }

    /**
     * Keeps the meter only through a WeakReference, so the static field does not hold the view
     * alive once it is gone.
     */
    private static class VolumeClient{
        private WeakReference<AudioVolumeView> volumeRef;
        public VolumeClient(AudioVolumeView volumeView){
            volumeRef = new WeakReference<>(volumeView);
        }

        @CoreEvent(IMediaClient.class)
        public void onVolumeUpdate(int volume){
            if(volumeRef != null){
                AudioVolumeView v = volumeRef.get();
                if(v != null){
                    // Divides the raw volume by 100 before passing it to the meter; for example,
                    // 45 becomes 0.45f.
                    v.setVolume(volume/100f);
                }
            }
        }
    }
}
