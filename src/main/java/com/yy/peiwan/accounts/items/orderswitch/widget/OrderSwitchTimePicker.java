/*
 * A bottom-sheet dialog with two hour wheels for choosing the start and end hour of a daily range.
 * show packs the initial hours into the fragment arguments, and onCreateView reads them back
 * before the wheels are built, so the wheels open on those hours. Confirming with a start hour
 * after the end hour only shows a tip and keeps the dialog open. Otherwise a statistic is
 * reported, the chosen pair is broadcast to IOrderSwitchSettingNotify observers, and the dialog
 * closes. Results leave only through that notification.
 */
package com.yy.peiwan.accounts.items.orderswitch.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.R;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.peiwan.accounts.items.orderswitch.IOrderSwitchSettingNotify;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.BasePopupComponent;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.ViewUtils;
import com.yy.peiwan.widget.timepickview.lib.TimeWheelAdapter;
import com.yy.peiwan.widget.timepickview.lib.TimeWheelView;

public class OrderSwitchTimePicker extends BasePopupComponent implements View.OnClickListener {

    private TextView cancelButton;
    private TextView completeButton;
    private TimeWheelView startHourView;
    private TimeWheelView endHourView;
    private View rootView;

    /**
     * Initial wheel positions taken from the arguments. They stay 0 when no arguments were set.
     */
    private int startTime;
    private int endTime;

    private static final String TAG = OrderSwitchTimePicker.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen theme without a title bar. onCreateDialog then shrinks the window to
        // content height at the bottom of the screen.
        setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping the dimmed area closes the picker just as the cancel button does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Bottom gravity, full width and content height make the dialog sit as a sheet along the
        // lower edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // A half-strength dim, which takes effect because FLAG_DIM_BEHIND is added below.
        params.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.widget_order_switch_time_picker, container, false);
        // readArguments must run before initWheels, because initWheels selects startTime and
        // endTime on the wheels. In the reverse order, both wheels would open at 0.
        readArguments();
        initWheels();
        bindClickListeners();
        return rootView;
    }


    private void initWheels() {
        // The cancel id comes from the core R class and the other ids come from the plugin R. All
        // four must exist in the inflated layout, or the later calls on these views throw a
        // NullPointerException.
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        completeButton = (TextView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.btn_complete);
        startHourView = (TimeWheelView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.hour_view_1);
        endHourView = (TimeWheelView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.hour_view_2);
        // The code treats the item index as the hour in both directions. An argument of 9 selects
        // item 9, and onClick returns 9 if the wheel is left untouched.
        startHourView.setAdapter(new TimeWheelAdapter(0, 24));
        // Centre and outer text share the same 18 dp size, converted to pixels with the
        // component's context.
        startHourView.centerTextSize = DensityUtil.dpToPx(context, 18.0f);
        startHourView.outerTextSize = DensityUtil.dpToPx(context, 18.0f);
        startHourView.textAlignment = Layout.Alignment.ALIGN_CENTER;
        startHourView.setCurrentItem(startTime);

        endHourView.setAdapter(new TimeWheelAdapter(0, 24));
        endHourView.centerTextSize = DensityUtil.dpToPx(context, 18.0f);
        endHourView.outerTextSize = DensityUtil.dpToPx(context, 18.0f);
        endHourView.textAlignment = Layout.Alignment.ALIGN_CENTER;
        endHourView.setCurrentItem(endTime);
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    private void readArguments() {
        if (getArguments() != null) {
            Bundle mArguments = getArguments();
            // These keys must match the ones written in show; a missing key yields 0.
            startTime = mArguments.getInt("starttime");
            endTime = mArguments.getInt("endtime");
        }
    }


    /**
     * The hours travel in a Bundle as fragment arguments, so they are still there if the framework
     * recreates the fragment. TAG names the popup in the fragment manager.
     */
    public static void show(BaseActivity activity, int startTime, int endTime) {
        Bundle mArguments = new Bundle();
        mArguments.putInt("starttime", startTime);
        mArguments.putInt("endtime", endTime);
        ViewUtils.showPopupFragment(activity,
                activity.getSupportFragmentManager(),
                mArguments,
                OrderSwitchTimePicker.class,
                TAG);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        } else if (v == completeButton) {
            // Equal hours pass this check. For example, start 10 and end 10 is accepted, while
            // start 22 and end 6 shows the tip and leaves the dialog open.
            if (startHourView.getCurrentItem() > endHourView.getCurrentItem()) {
                showToastShort(com.yy.mobile.plugin.main.R.string.str_order_switch_setting_tips3);
            } else {
                // A statistic event is reported first. The pair then goes to
                // IOrderSwitchSettingNotify observers through NotificationCenter, and the dialog
                // closes only after that.
                HiidoStatisticCore.getInstance().reportStringValue("1801", "0005");
                NotificationCenter.INSTANCE.getObserver(IOrderSwitchSettingNotify.class).onTimeSelected(startHourView.getCurrentItem(), endHourView.getCurrentItem());
                dismiss();
            }

        }
    }
}
