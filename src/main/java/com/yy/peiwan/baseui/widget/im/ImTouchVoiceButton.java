/*
 * Push-to-talk voice button: a press inside the voice image starts a recording session, sliding
 * out of or back into the image toggles a cancel-pending state, and lifting the finger ends the
 * session. Each transition is reported twice, first to the optional external listener and then to
 * the built-in voiceListener, which shows or hides the sound-wave animation and swaps the button
 * image. voiceStarted, slideOut and releaseInside carry the gesture state between touch events.
 * resetState lets the host abandon a gesture partway through.
 */
package com.yy.peiwan.baseui.widget.im;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.common.mLog.MLog;
import com.yy.core.R;

public class ImTouchVoiceButton extends RelativeLayout {

    public static final String logTag = "ImTouchVoiceButton";
    private ImageView voiceButton;
    private ImageView soundWave;
    private TouchVoiceListener listener;
    private AnimationDrawable soundWaveAnim;
    private float downX;
    private float downY;
    /**
     * Filled from the voice image's position and size on the first touch event and kept for the
     * life of the view, since it is only set while empty.
     */
    private Rect touchArea = new Rect();
    private boolean voiceStarted;
    private boolean slideOut;
    /**
     * True while a started session's finger is inside the button area; it is passed to onVoiceEnd
     * as the sendVoice decision.
     */
    private boolean releaseInside;

    public ImTouchVoiceButton(Context context) {
        super(context);
        initViews();
    }

    public ImTouchVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ImTouchVoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.widget_touch_voice, this, true);
        voiceButton = (ImageView) findViewById(R.id.voice_btn);
        soundWave = (ImageView) findViewById(R.id.sound_wave);
        // This cast requires the sound_wave image in the layout to use an animation-list drawable,
        // otherwise construction throws ClassCastException.
        soundWaveAnim = (AnimationDrawable) soundWave.getDrawable();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public Runnable voiceStartTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onVoiceStart();
            }
            voiceListener.onVoiceStart();
        }
    };

    public void setListener(TouchVoiceListener l) {
        listener = l;
    }

    private boolean canTouch = true;
    /**
     * elapsedRealtime of the last accepted press or the last up or cancel; a new session needs
     * more than 500 ms since then.
     */
    private long lastActionTime = 0;

    public interface TouchVoiceListener {
        void onVoiceStart();

        void onVoiceEnd(boolean sendVoice);

        void onSlideOut();

        void onSlideIn();
    }

    /**
     * Set by resetState so the rest of the current gesture is ignored; cleared by the next
     * ACTION_DOWN or when the gesture ends.
     */
    private boolean ignoreTouch = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        MLog.debug(logTag, "action" + action);
        if (action == MotionEvent.ACTION_DOWN) {
            ignoreTouch = false;
        }
        if (ignoreTouch) {
            // after a reset, swallow nothing until the current gesture ends
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                ignoreTouch = false;
            }
            // Returning false declines the remaining events of the interrupted gesture and leaves
            // the session state untouched.
            return false;
        }
        // getX and getY are relative to this layout, which is the same frame as the child
        // coordinates stored in touchArea, so contains() compares like with like despite the raw
        // names.
        final float rawX = event.getX();
        final float rawY = event.getY();

        if (touchArea.isEmpty()) {
            touchArea.set((int) voiceButton.getX(), (int) voiceButton.getY(),
                    (int) voiceButton.getX() + voiceButton.getWidth(),
                    (int) voiceButton.getY() + voiceButton.getHeight());
            MLog.debug(logTag, touchArea.toString());
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = rawX;
                downY = rawY;
                MLog.debug(logTag, "rawX" + rawX + "rawY" + rawY);
                long now = SystemClock.elapsedRealtime();
                // Example: an up at 10000 ms stamps lastActionTime, so a down at 10400 ms is
                // ignored (400 is not above 500) and one at 10600 ms starts a session. A press
                // outside the area never starts one, and its later move and up events then do
                // nothing.
                if (touchArea.contains((int) rawX, (int) rawY) && now - lastActionTime > 500) {
                    //不允许太快
                    lastActionTime = now;
                    if (listener != null) {
                        listener.onVoiceStart();
                    }
                    voiceListener.onVoiceStart();
                    voiceStarted = true;
                    releaseInside = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                MLog.info(logTag, "ACTION_MOVE");
                // The !slideOut guard fires onSlideOut once per exit rather than on every move
                // outside the area, and the break skips the slide-in check for this event.
                if (!slideOut && voiceStarted && !touchArea.contains((int) rawX, (int) rawY)) {
                    //移出按钮区域
                    slideOut = true;
                    releaseInside = false;
                    if (listener != null) {
                        listener.onSlideOut();
                    }
                    voiceListener.onSlideOut();
                    break;
                }
                if (touchArea.contains((int) rawX, (int) rawY) && slideOut && !releaseInside) {
                    //已经移回区域
                    slideOut = false;
                    releaseInside = true;
                    if (listener != null) {
                        listener.onSlideIn();
                    }
                    voiceListener.onSlideIn();
                }
                break;
            case MotionEvent.ACTION_UP:
                MLog.info(logTag, "ACTION_UP");
                downX = 0;
                downY = 0;
                // Stamping the release time also enforces the 500 ms gap between ending one
                // session and starting the next.
                lastActionTime = SystemClock.elapsedRealtime();
                if (voiceStarted) {
                    if (listener != null) {
                        // releaseInside is true only if the finger is inside the area at release,
                        // so lifting after sliding out ends the session with sendVoice false.
                        listener.onVoiceEnd(releaseInside);
                    }
                    voiceListener.onVoiceEnd(releaseInside);
                }
                voiceStarted = false;
                slideOut = false;
                releaseInside = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                MLog.info(logTag, "ACTION_CANCEL");
                // A cancel always ends a started session with sendVoice false, wherever the finger
                // is.
                if (voiceStarted) {
                    if (listener != null) {
                        listener.onVoiceEnd(false);
                    }
                    voiceListener.onVoiceEnd(false);
                }
                downX = 0;
                downY = 0;
                voiceStarted = false;
                slideOut = false;
                releaseInside = false;
                ignoreTouch = false;
                lastActionTime = SystemClock.elapsedRealtime();
                break;
            default:
                break;
        }


        // Returning true for every event that is not ignored, even a down outside the area, keeps
        // this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Resets the gesture and the visuals only: the external listener is not called, and the
     * built-in one receives sendVoice true, which it ignores.
     */
    public void resetState() {
        ignoreTouch = true;
        downX = 0;
        downY = 0;
        voiceStarted = false;
        slideOut = false;
        releaseInside = false;
        voiceListener.onVoiceEnd(true);
    }

    /**
     * Drives only this view's own visuals; it ignores sendVoice and puts back the pressed image
     * whenever a session ends.
     */
    private TouchVoiceListener voiceListener = new TouchVoiceListener() {

        @Override
        public void onVoiceStart() {
            soundWave.setVisibility(VISIBLE);
            soundWaveAnim.start();
        }

        @Override
        public void onVoiceEnd(boolean sendVoice) {
            soundWave.setVisibility(INVISIBLE);
            soundWaveAnim.stop();
            voiceButton.setImageResource(R.drawable.touch_voice_btn_pressed);
        }

        @Override
        public void onSlideOut() {
            voiceButton.setImageResource(R.drawable.touch_voice_btn_unpressed);
        }

        @Override
        public void onSlideIn() {
            voiceButton.setImageResource(R.drawable.touch_voice_btn_pressed);
        }
    };

}
