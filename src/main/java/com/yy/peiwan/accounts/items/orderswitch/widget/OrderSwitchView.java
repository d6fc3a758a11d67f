/*
 * A compound row for the order-taking switch: a title reading online or paused, a description of
 * the accepting time range, and a slide switch. setData fills all three from an OrderSwitchBean
 * and keeps the bean. isOnline later reads that bean when the user slides the switch on. The slide
 * listener turns user actions into IOrderSwitchListener calls. Turning the switch on is refused,
 * and the switch is pushed back off, when isOnline is false.
 */
package com.yy.peiwan.accounts.items.orderswitch.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.core.order.bean.OrderSwitchBean;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.SlideSwitch;
import com.yy.peiwan.util.ToolUtil;

public class OrderSwitchView extends LinearLayout {

    private TextView titleText;
    private TextView descText;
    private SlideSwitch slideSwitch;

    private OrderSwitchBean data;
    private IOrderSwitchListener listener;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_order_switch, this);
        titleText = (TextView) findViewById(R.id.order_switch_title_tv);
        descText = (TextView) findViewById(R.id.order_switch_desc_tv);
        slideSwitch = (SlideSwitch) findViewById(R.id.order_switch_btn);

        slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onPause();
                }
                // The title changes to paused even when no listener is set.
                titleText.setText(getResources().getString(R.string.str_order_switch_setting_pause));
            }

            @Override
            public void onOpen() {
                // With no listener, the switch stays in its new position and nothing else happens,
                // not even a title change.
                if (listener != null) {
                    // Depends on the bean from setData. Before any setData call, isOnline is
                    // false, so sliding the switch on puts it back and reports onOnlineFailed.
                    if (isOnline()) {
                        listener.onOnline();
                        titleText.setText(getResources().getString(R.string.str_order_switch_setting_online));
                    } else {
                        // The switch is put back to off before the listener is told, so the view
                        // already shows the refused state.
                        slideSwitch.setState(false);
                        listener.onOnlineFailed();
                    }
                }
            }
        });
    }

    public OrderSwitchView(Context context) {
        super(context);
        // Each constructor inflates the layout and wires the switch, so the child views exist
        // before setData or the listener is used.
        initView(context);
    }

    public OrderSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setListener(IOrderSwitchListener listener) {
        this.listener = listener;
    }

    public void setData(OrderSwitchBean bean) {
        data = bean;
        // A null bean is stored, but the current texts and switch position stay as they were.
        if(data != null) {
            // Status 0 shows the switch on with the online title; any other status shows it off
            // with the paused title.
            if(data.status == 0){
                slideSwitch.setState(true);
                titleText.setText(getResources().getString(R.string.str_order_switch_setting_online));
            }else {
                slideSwitch.setState(false);
                titleText.setText(getResources().getString(R.string.str_order_switch_setting_pause));
            }

            // timeStatus 0 shows the formatted hours and weekdays separated by two spaces; any
            // other value shows a fixed tip text.
            if (data.timeStatus == 0) {
                String timeRange = ToolUtil.formatTimeRange(data.startTime, data.endTime);
                String week = ToolUtil.formatWeekDays(data.week);
                descText.setText(timeRange + "  " + week);
            } else {
                descText.setText(getResources().getString(R.string.str_order_switch_setting_tips4));
            }
        }
    }

    public boolean isOnline() {
        // True only for a non-null bean whose status is anything but 2. Status 0, which setData
        // draws as online, passes.
        return data != null && data.status != 2;
    }

    public OrderSwitchBean getData() {
        return this.data;
    }

    public interface IOrderSwitchListener {
        void onOnline();
        void onPause();
        void onOnlineFailed();
    }
}
