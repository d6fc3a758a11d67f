/*
 * Shows an hour-and-minute picker as a dimmed dialog fragment anchored to the bottom of the screen
 * and reports the chosen time to a listener. show() keeps the activity in a static field and
 * passes the starting hour and minute through the fragment's arguments; onCreateView reads them
 * back and sets both wheels to them. Submitting marks the pick as done, reports the wheel
 * positions, then clears the static activity and listener and dismisses. Any other close leaves
 * the flag unset, so onDetach reports the starting time instead, and the listener hears back at
 * most once.
 */
package com.yy.peiwan.widget.timepickview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.core.R;
import com.yy.peiwan.baseui.BasePopupComponent;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.ViewUtils;
import com.yy.peiwan.widget.timepickview.lib.ScreenInfo;
import com.yy.peiwan.widget.timepickview.lib.TimeWheelAdapter;
import com.yy.peiwan.widget.timepickview.lib.TimeWheelView;

public class TimePickerComponent extends BasePopupComponent implements View.OnClickListener {
    private static final String TAG = TimePickerComponent.class.getSimpleName();
    /**
     * Static, so it is shared by every instance and is held until release() clears it.
     */
    private static Activity activity;
    private static final String SUBMIT_TAG = "submit";
    private View rootView;
    private TextView submitView;
    private TimeWheelView hourWheel;
    private TimeWheelView minuteWheel;
    /**
     * Also static: setListener on any instance replaces the listener for all of them.
     */
    private static OnNumSelectListener listener;
    /**
     * Starting values from the arguments; they are never changed afterwards and are what onDetach
     * reports when nothing was submitted.
     */
    private int hour,minute;
    /**
     * Set before the submit callback so that onDetach does not report a second time.
     */
    private boolean submitted;

    public static void show(Activity activity, FragmentManager fm , int hour, int minute){
        TimePickerComponent.activity = activity;
        Bundle args = new Bundle();
        args.putInt("hour",hour);
        args.putInt("minute",minute);
        ViewUtils.showPopupFragment(activity,fm,args,TimePickerComponent.class,"TimePickerComponent");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside closes the dialog without submitting, which leads to onDetach reporting
        // the starting time.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The window sits at the bottom at full width and its own height, over a transparent
        // background with the content behind dimmed to half.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, hour and minute keep their default of 0, so both wheels start at 0.
        if(getArguments() != null) {
            Bundle args = getArguments();
            hour = args.getInt("hour");
            minute = args.getInt("minute");
        }
        rootView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.time_choose_pw_layout,container,false);
        submitView = (TextView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.btnSubmit);
        submitView.setTag(SUBMIT_TAG);
        submitView.setOnClickListener(this);
        new ScreenInfo(activity);
        hourWheel = (TimeWheelView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.hour_view);
        minuteWheel = (TimeWheelView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.minute_view);
        // The ranges start at 0, so a wheel index equals the value shown: hour 14 selects index
        // 14, and getCurrentItem() later returns 14 with no conversion.
        hourWheel.setAdapter(new TimeWheelAdapter(0, 23));
        hourWheel.textPaddingLeft = DensityUtil.dip2px(context,18f);
        hourWheel.textPaddingRight = DensityUtil.dip2px(context,18f);
        // Hours align to the opposite edge and minutes to the normal edge, so in a left-to-right
        // layout both columns sit against the gap between them.
        hourWheel.textAlignment = Layout.Alignment.ALIGN_OPPOSITE;
        hourWheel.setCurrentItem(hour);

        minuteWheel.setAdapter(new TimeWheelAdapter(0, 59));
        minuteWheel.setCurrentItem(minute);
        minuteWheel.textPaddingLeft = DensityUtil.dip2px(context,18f);
        minuteWheel.textPaddingRight = DensityUtil.dip2px(context,18f);
        minuteWheel.textAlignment = Layout.Alignment.ALIGN_NORMAL;
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // closed without submitting: report the initial time
        if(listener != null && !submitted) {
            listener.onTimeSelected(hour,minute);
        }
    }

    /**
     * Clearing the static fields stops them from keeping the activity and listener after the
     * picker closes; dismissAllowingStateLoss still dismisses even after the state has been saved.
     */
    private void release(){
        activity = null;
        listener = null;
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        // Only the submit view is given this handler, so the tag check passes for every tap it
        // receives.
        if(((String)view.getTag()).equals(SUBMIT_TAG)) {
            if(listener != null) {
                // With no listener the flag stays false, but onDetach then has no listener to call
                // either.
                submitted = true;
                listener.onTimeSelected(hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
            }
            release();
        }
    }

    public void setListener(OnNumSelectListener listener) {
        TimePickerComponent.listener = listener;
    }

    public interface OnNumSelectListener {
        public void onTimeSelected(final int hour, int minute);
    }

}
