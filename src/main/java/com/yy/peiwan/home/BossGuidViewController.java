/*
 * Adds a full-screen translucent overlay with a centred tip to the activity's content view. It is
 * removed on a tap, by dismiss or through handleBackPressed. guideView is the only state and tells
 * whether the guide is showing.
 */
package com.yy.peiwan.home;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The one-time guide laid over the main screen that points a boss at the room entry. A tap or the
 * back key closes it.
 */
public class BossGuidViewController {

    private static final String GUIDE_TEXT = "老板房间入口在这里，点击进入房间下单";

    private final Activity activity;
    /**
     * Non-null exactly while an overlay added by this controller is in place.
     */
    private View guideView;

    public BossGuidViewController(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // Calling show again while the guide shows adds nothing, and a finishing activity gets no
        // guide.
        if (guideView != null || activity == null || activity.isFinishing()) {
            return;
        }
        // android.R.id.content is the frame that holds the activity's layout, so the overlay,
        // added last, draws over all of it.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        // Clickable, so taps stop here and never reach the views below.
        overlay.setClickable(true);
        TextView tip = new TextView(activity);
        tip.setText(GUIDE_TEXT);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        overlay.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        guideView = overlay;
    }

    public boolean isShowing() {
        return guideView != null;
    }

    public void dismiss() {
        // The parent check skips removal when the view has already been detached elsewhere.
        if (guideView != null && guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        // Cleared in every case, so a later show can add a new overlay.
        guideView = null;
    }

    /** @return true if the guide was showing and is now closed */
    public boolean handleBackPressed() {
        // Not showing, so the press goes on to the activity.
        if (guideView == null) {
            return false;
        }
        dismiss();
        return true;
    }
}
