/*
 * A bottom bar for announcement editing that inflates its own layout, holding a toggle between the
 * soft keyboard and an emotions panel plus a text showing a remaining count. Clicking the toggle
 * flips the internal status, changes the toggle drawable's level and tells the registered
 * AnnouncementBottomBarEventHandler which input to show. reSetEmotionSwitch puts the status back
 * to keyboard without notifying anyone.
 */
package com.yy.peiwan.baseui.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;

public class AnnouncementBottomBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Starts as NONE, which toggleEmotions handles like KEYBOARD, so the first click always goes
     * to EMOTIONS.
     */
    private enum BottomStatus {
        KEYBOARD,
        EMOTIONS,
        NONE
    }

    public static final int TYPE_TEXT = 0;
    private ImageView mEmotionsSwitch;
    private TextView mNumLeftTv;
    private int mType;
    private AnnouncementBottomBarEventHandler mEventHandler;
    private BottomStatus mStatus;

    public AnnouncementBottomBar(Context context) {
        super(context);
        initViews(context);
    }

    public AnnouncementBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AnnouncementBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Every constructor calls this, so both child views are found and the status is NONE before
     * any setter can run.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_announcement_bottom_bar, this, true);
        mEmotionsSwitch = (ImageView) findViewById(R.id.showEmoji);
        mNumLeftTv = (TextView) findViewById(R.id.num_left_tv);

        mEmotionsSwitch.setOnClickListener(this);
        mStatus = BottomStatus.NONE;
    }

    @Override
    public void onClick(View v) {
        if (v == mEmotionsSwitch) {
            toggleEmotions();
        }
    }

    /**
     * 在键盘显示和表情显示间切换
     */
    private void toggleEmotions() {
        // Level 0 marks the keyboard state on the toggle icon and level 1 the emotions state; a
        // null handler just skips the callback.
        if (mStatus == BottomStatus.EMOTIONS) {
            mEmotionsSwitch.getDrawable().setLevel(0);
            mStatus = BottomStatus.KEYBOARD;
            if (mEventHandler != null) {
                mEventHandler.onKeyboardShow();
            }
        } else {
            mEmotionsSwitch.getDrawable().setLevel(1);
            mStatus = BottomStatus.EMOTIONS;
            if (mEventHandler != null) {
                mEventHandler.onEmotionsShow();
            }
        }
    }

    public void setEventHandler(AnnouncementBottomBarEventHandler mEventHandler) {
        this.mEventHandler = mEventHandler;
    }

    public void setNumLeftTv(int numLeft) {
        // Concatenating with an empty string turns the int into text, e.g. 12 becomes "12";
        // passing the raw int to setText would be read as a string resource id.
        mNumLeftTv.setText(numLeft + "");
    }

    public void setViewByType(int type) {
        mType = type;
    }

    /**
     * Sets the icon and status like a toggle to keyboard would, but fires no onKeyboardShow
     * callback.
     */
    public void reSetEmotionSwitch() {
        mEmotionsSwitch.getDrawable().setLevel(0);
        mStatus = BottomStatus.KEYBOARD;
    }
}
