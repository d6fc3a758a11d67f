/*
 * Shows a task-completion banner that fades in over 500 ms, holds for about 1.5 s, then slides up
 * out of view and dismisses the dialog. An upward swipe of more than 25 pixels on the banner
 * starts the same exit early. The title and tip come from the constructor. The action line appears
 * only when its text is non-empty, and tapping it navigates to the stored URL. The dismissing flag
 * makes slideOut ignore a second call while a slide is running, so the timed exit and a swipe
 * cannot start two slides.
 */
package com.yy.mobile.ui.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.rest.NavRestHandler;

public class TaskCompleteDialog extends Dialog {

    private String title,tip,intentText,jumpUrl;
    private TextView titleView,tipView,intentView;
    private LinearLayout taskLayout;
    /**
     * Kept because the action-line click casts it to Activity, so a caller that passes a non-empty
     * jumpUrl must construct the dialog with an Activity.
     */
    private Context context;
    /**
     * Y positions within taskLayout, recorded by the touch listener: the finger-down point and the
     * latest move point of the gesture.
     */
    private float touchDownY,touchMoveY;
    /**
     * True from the start of slideOut until its animation ends; reset just before dismiss().
     */
    private boolean dismissing;

    public TaskCompleteDialog(@NonNull Context context, String jumpUrl, String title, String tip, String intentText) {
        super(context, R.style.TaskCompteDialog);
        this.context = context;
        this.jumpUrl = jumpUrl;
        this.title = title;
        this.tip = tip;
        this.intentText = intentText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_complete);
        taskLayout = (LinearLayout) findViewById(R.id.rl_task_complete);
        titleView = (TextView) findViewById(R.id.tv_title);
        tipView = (TextView) findViewById(R.id.tv_complete_tip);
        intentView = (TextView) findViewById(R.id.tv_complete_intent);
        titleView.setText(title);
        tipView.setText(tip);
        // When the text is empty, the view's visibility is left as the layout sets it, but the
        // click listener below is still attached.
        if (!TextUtils.isEmpty(intentText)){
            intentView.setText(intentText);
            intentView.setVisibility(View.VISIBLE);
        }
        intentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    NavRestHandler.getInstance().navigateWithCallBack((Activity) context, jumpUrl, null, null);
                }
            }
        });
        AlphaAnimation showAnim = new AlphaAnimation(0.0f, 1.0f);
        showAnim.setDuration(500);
        taskLayout.startAnimation(showAnim);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                taskLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fading from 1.0 to 1.0 changes nothing visible, so this acts only as a timer: a
                // 1500 ms offset plus a 10 ms duration starts the slide about 1510 ms after the
                // fade-in ends.
                AlphaAnimation closeAnim = new AlphaAnimation(1.0f, 1.0f);
                closeAnim.setDuration(10);
                closeAnim.setStartOffset(1500);
                taskLayout.startAnimation(closeAnim);
                closeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        slideOut(taskLayout);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        taskLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchMoveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A negative difference means the finger moved up. For example, down at
                        // 300 and last move at 260 gives -40, whose magnitude 40 exceeds 25, so
                        // the banner slides out. Downward or shorter moves do nothing.
                        if ((touchMoveY - touchDownY) < 0 &&
                                Math.abs(touchMoveY - touchDownY) > 25) {
                            slideOut(taskLayout);
                        }
                        break;
                }
                // Returning true consumes every event, so the listener also receives the MOVE and
                // UP events of the gesture.
                return true;
            }
        });
    }

    /**
     * 向上滑出并关闭弹窗的动画
     */
    private void slideOut(final LinearLayout view) {
        if (!dismissing) {
            dismissing = true;
            // Moves the view from its position to one full height above it, so at 500 ms it has
            // just left its own bounds.
            final TranslateAnimation closeAnim = new TranslateAnimation(0, 0, 0, -view.getHeight());
            closeAnim.setDuration(500);
            view.startAnimation(closeAnim);
            closeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Cleared before dismiss() so the flag does not stay set if the same dialog
                    // instance is shown again.
                    dismissing = false;
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
