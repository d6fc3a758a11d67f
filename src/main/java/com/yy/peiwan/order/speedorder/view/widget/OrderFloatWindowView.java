/*
 * Builds a 71dp banner that sits below the status bar and shows one push message, with an optional
 * action button. bindPushInfo fills in the title and the emoticon-parsed description, and stores
 * the push info as the tag of the banner layout, where the touch listener reads it back. A quick
 * upward drag runs slideOut, whose animation ends by asking OrderWindowManager to remove the
 * window. A tap with little vertical movement opens the message link, reports the open and
 * notifies observers. The static helpers return the status bar height and a short relative-time
 * label.
 */
package com.yy.peiwan.order.speedorder.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.richtext.RichTextManager;
import com.yy.common.util.json.JsonParser;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.msgcenter.IMsgCenterNotify;
import com.yy.core.msgcenter.bean.MsgCenterPushInfo;
import com.yy.core.speedorder.bean.OrderContent;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.rest.NavRestHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OrderFloatWindowView extends LinearLayout {
    private static final String TAG = "OrderFloatWindowView";
    private Context context;
    private RelativeLayout windowLayout;
    View rootView;
    private TextView actionButton;
    private int startY;
    private TextView titleText;
    private TextView descText;
    /**
     * Raw Y of the previous touch event; every event updates it, so each move is compared with the
     * step before it.
     */
    private int lastRawY;
    private Activity activity;

    /**
     * View-relative Y at touch down, compared with the up position to tell a tap from a drag.
     */
    float touchDownY = 0;
    /**
     * Only emoticons are parsed in the description text.
     */
    protected List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {
        {
            add(RichTextManager.Feature.EMOTICON);
        }
    };

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int rawY = (int) event.getRawY();
            MsgCenterPushInfo pushInfo = (MsgCenterPushInfo) v.getTag();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // An upward drag of more than 10px since the previous event slides the banner
                    // out; for example, raw Y going from 300 to 285 (-15).
                    if (rawY - lastRawY < -10) {
                        slideOut();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float touchUpY = event.getY();
                    // Less than 10px of movement between down and up counts as a tap.
                    if (Math.abs(touchUpY - touchDownY) < 10) {
                        handleItemClick(pushInfo);
                    }
                    break;
            }
            lastRawY = rawY;
            // Consumes every event so that the gesture logic above sees the whole sequence.
            return true;
        }
    };

    public OrderFloatWindowView(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.order_window_layout, this);
        // The banner has a fixed 71dp height, and the top margin pushes it below the status bar.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this.context, 71f));
        params.topMargin = getStatusBarHeight(this.context);
        rootView.setLayoutParams(params);
        actionButton = (TextView) findViewById(R.id.btn);
        titleText = (TextView) findViewById(com.yy.core.R.id.title_tv);
        descText = (TextView) findViewById(R.id.desc_tv);
        windowLayout = (RelativeLayout) findViewById(R.id.window_rly);
        windowLayout.setOnTouchListener(touchListener);
    }

    public void bindPushInfo(final Activity activity, MsgCenterPushInfo pushInfo) {
        this.activity = activity;
        // Concatenating with an empty string shows "null" instead of failing when the title is
        // null.
        titleText.setText(pushInfo.title + "");
        if (!TextUtils.isEmpty(pushInfo.desc)) {
            Spannable content = RichTextManager.getInstance().parseFeatures(context, pushInfo.desc, features);
            descText.setText(content);
        } else {
            descText.setText("");
        }
        // The touch listener reads this tag back as the push info for taps.
        windowLayout.setTag(pushInfo);
        windowLayout.setOnTouchListener(touchListener);

        // Module 16 is the only case that shows the action button; its click removes the window
        // and then opens the order screen from the parsed OrderContent.
        if (pushInfo.module == 16) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("抢单");

            // Parsed once at bind time; a null result leaves the button only closing the window.
            final OrderContent content = JsonParser.fromJson(pushInfo.data, OrderContent.class);
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderWindowManager.dismissFloatWindow(context);
                    if (content != null)
                        NavigationUtils.toBSpeedOrderFromContent(activity, true, content);
                }
            });
        } else {
            actionButton.setVisibility(GONE);
        }
    }

    private void handleItemClick(MsgCenterPushInfo pushInfo) {
        // With no push info bound, the tap is ignored.
        if (pushInfo != null) {
            OrderWindowManager.dismissFloatWindow(context);
            if (pushInfo.module == 16) {
                OrderContent content = JsonParser.fromJson(pushInfo.data, OrderContent.class);
            }
            reportToHiido(pushInfo.pushId, "PushOpenSucceed");
            // Appends push_id as a query, so a link "x" with pushId 7 becomes "x?push_id=7".
            NavRestHandler.getInstance().navigate(activity, Uri.parse(pushInfo.link + "?push_id=" + pushInfo.pushId));
            NotificationCenter.INSTANCE.getObserver(IMsgCenterNotify.class).onPushMsgClick(pushInfo);
        }
    }

    public void reportToHiido(long pushId, String eventType) {
        try {
            // For example, pushId 42 gives "IM_42"; any failure is logged and swallowed so the tap
            // handling carries on.
            String param = "IM_" + String.valueOf(pushId);
            long uid = AuthCore.getInstance().getUid();
            MLog.info(TAG, "reportToHiido param: " + param + ", uidLong: " + uid);
            HiidoStatisticCore.getInstance().reportStringValueForUid(uid, eventType, param);
        } catch (Exception e) {
            MLog.warn(TAG, "Hiido report error:" + e);
        }
    }

    public void slideOut() {
        // Moves the banner up by its own height while fading it out over 500ms.
        ObjectAnimator animatorUp = ObjectAnimator.ofFloat(rootView, "translationY", 0, -DensityUtil.dip2px(context, 71f));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, "alpha", 1, 0);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setDuration(500).setInterpolator(new DecelerateInterpolator());
        mAnimatorSet.playTogether(animatorUp, alpha);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation ends, the layout is hidden and the window is removed through
                // the manager.
                windowLayout.setVisibility(GONE);
                OrderWindowManager.dismissFloatWindow(context);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    public static int getStatusBarHeight(Context context) {
        // Stays -1 when the reflective lookup fails.
        int result = -1;
        try {
            // Reads the status_bar_height resource id from the platform's internal dimen class by
            // reflection, then converts it to pixels.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            MLog.error(TAG, "getStatusHeight Exception", e);
        }
        return result;
    }


    public static String formatTimeAgo(long msgTime) {
        long now = System.currentTimeMillis();
        // Elapsed whole seconds; a message time in the future gives delta <= 0 and the first
        // label. For example, 90 s gives 90/60 = 1 and the minutes label, and 3600 s or more gives
        // an empty string.
        long delta = (now - msgTime) / 1000;
        String ret;
        if (delta <= 0) {
            ret = "刚刚";
        } else if (delta < 60) {
            ret = delta + "秒前";
        } else if (delta < 3600) {
            ret = (int) (delta / 60) + "分钟前";
        } else {
            ret = "";
        }
        return ret;
    }
}
