/*
 * Shows and edits order-taking settings: a pause switch, and a timed switch with its time range
 * and repeat days. The first state comes from the 'extra_bean' argument or, when that is absent,
 * through presenter.cancelOrderSwitch. Every non-null OrderSwitchBean delivered to
 * onOrderSwitchStatusRsp replaces the stored bean and redraws the screen. The time picker and the
 * weekday screen answer through IOrderSwitchSettingNotify, and each answer updates the stored bean
 * and sends its full range and week through setOrderTimeRange. A true result in
 * onSetOrderTimeLineCallBack or onOrderTimeSwitchChange calls cancelOrderSwitch again.
 */
package com.yy.peiwan.accounts.items.orderswitch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.ActionBar;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.order.IOrderNotify;
import com.yy.core.order.bean.OrderSwitchBean;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.accounts.items.orderswitch.controller.OrderSwitchController;
import com.yy.peiwan.accounts.items.orderswitch.presenter.OrderSwitchSettingPresenter;
import com.yy.peiwan.accounts.items.orderswitch.viewinterface.IOrderSwitchSettingFragement;
import com.yy.peiwan.accounts.items.orderswitch.widget.OrderSwitchTimePicker;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.SlideSwitch;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderSwitchSettingFragment extends BaseMvpFragment implements View.OnClickListener,
    IOrderSwitchSettingFragement {

    private View rootView;
    private ActionBar actionBar;
    private SlideSwitch pauseSwitch;
    private SlideSwitch timeSwitch;
    private RelativeLayout timeLayout;
    private RelativeLayout repeatLayout;

    private TextView pauseText;
    private TextView timeText;
    private TextView repeatText;

    private OrderSwitchBean orderSwitchBean;


    /**
     * The bean travels in the arguments, where loadData reads it back; Android restores arguments
     * when it recreates the fragment.
     */
    public static OrderSwitchSettingFragment newInstance(OrderSwitchBean switchBean) {
        OrderSwitchSettingFragment settingFragment = new OrderSwitchSettingFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_bean", switchBean);
        settingFragment.setArguments(args);

        return settingFragment;
    }



    @Override
    protected BasePresenter createPresenter() {
        return createSettingPresenter();
    }

    /**
     * Every use of presenter in this class casts it to OrderSwitchSettingPresenter, so
     * createPresenter has to keep returning that type.
     */
    protected OrderSwitchSettingPresenter createSettingPresenter() {
        return new OrderSwitchSettingPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_switch_setting, container, false);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up first because both the listeners and loadData, through
        // showOrderSwitch, write to them.
        initViews();
        setListeners();
        loadData();
    }

    private void initViews() {
        actionBar = (ActionBar) rootView.findViewById(com.yy.core.R.id.action_bar);
        pauseSwitch = (SlideSwitch) rootView.findViewById(R.id.order_switch_pause_btn);
        timeSwitch = (SlideSwitch) rootView.findViewById(R.id.order_switch_time_btn);
        timeLayout = (RelativeLayout) rootView.findViewById(R.id.order_switch_time_rl);
        repeatLayout = (RelativeLayout) rootView.findViewById(R.id.order_switch_repeat_rl);
        pauseText = (TextView) rootView.findViewById(R.id.order_switch_pause_tv);
        timeText = (TextView) rootView.findViewById(R.id.time_tv);
        repeatText = (TextView) rootView.findViewById(R.id.repeat_tv);
    }

    private void setListeners() {
        actionBar.setOnTitleClickListener(this);
        timeLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
        // Opening sends setOrderOpen(true) and also calls setSwitchEnabled(false) on the shared
        // OrderSwitchController. Both directions report the same event, with key1 set to '1' for
        // open and '2' for close.
        pauseSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void onOpen() {
                ((OrderSwitchSettingPresenter) presenter).setOrderOpen(true);
                OrderSwitchController.getInstance().setSwitchEnabled(false);

                Property property = new Property();
                property.putString("key1", "1");
                HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "1801", "0003", property);
            }

            @Override
            public void onClose() {
                ((OrderSwitchSettingPresenter) presenter).setOrderOpen(false);
                Property property = new Property();
                property.putString("key1", "2");
                HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "1801", "0003", property);
            }
        });


        // The time and repeat rows are shown or hidden before the presenter call, so the screen
        // reflects the switch at once; only opening reports an event.
        timeSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void onOpen() {
                onSwitchSetSuccess();
                ((OrderSwitchSettingPresenter) presenter).setOrderAccepting(true);
                HiidoStatisticCore.getInstance().reportStringValue("1801", "0004");
            }

            @Override
            public void onClose() {
                onSwitchSetFailed();
                ((OrderSwitchSettingPresenter) presenter).setOrderAccepting(false);
            }
        });
    }


    private void loadData() {
        if (getArguments() != null) {
            this.orderSwitchBean = (OrderSwitchBean) getArguments().getSerializable("extra_bean");
        }

        // Without a bean nothing is drawn here, and the time and repeat rows ignore taps until
        // onOrderSwitchStatusRsp stores one.
        if (orderSwitchBean == null) {
            ((OrderSwitchSettingPresenter) presenter).cancelOrderSwitch();
        } else {
            showOrderSwitch(orderSwitchBean);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == actionBar.getLeftView()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v == timeLayout) {
            // Both rows need a bean, since the picker starts from its times and the week screen
            // from its days.
            if (orderSwitchBean != null) {
                OrderSwitchTimePicker.show((BaseActivity) getActivity(), orderSwitchBean.startTime, orderSwitchBean.endTime);
            }
        } else if (v == repeatLayout) {
            if (orderSwitchBean != null) {
                // The days are copied into an ArrayList for the intent extra; week must not be
                // null here, or addAll throws.
                ArrayList<Integer> selectW = new ArrayList<>();
                selectW.addAll(orderSwitchBean.week);
                NavigationUtils.toOrderSwitchSetTime(getActivity(), selectW);
            }
        }
    }

    @Override
    public void showOrderSwitch(OrderSwitchBean switchBean) {
        if (switchBean != null) {
            // status 0 shows the online text with the pause switch on; any other value shows the
            // pause text with the switch off.
            if (switchBean.status == 0) {
                pauseText.setText(getResources().getString(R.string.str_order_switch_setting_online));
                pauseSwitch.setState(true);
            } else {
                pauseText.setText(getResources().getString(R.string.str_order_switch_setting_pause));
                pauseSwitch.setState(false);
            }

            // timeStatus 0 shows the rows and fills in the formatted range and days; any other
            // value hides the rows and leaves their old text in place.
            if (switchBean.timeStatus == 0) {
                onSwitchSetSuccess();
                timeSwitch.setState(true);
                String time = ToolUtil.formatTimeRange(switchBean.startTime, switchBean.endTime);
                String repeatText = ToolUtil.formatWeekDays(switchBean.week);
                this.timeText.setText(time);
                this.repeatText.setText(repeatText);
            } else {
                onSwitchSetFailed();
                timeSwitch.setState(false);
            }
        }

    }

    /**
     * Called from the timed switch and from showOrderSwitch to reveal the time and repeat rows.
     */
    @Override
    public void onSwitchSetSuccess() {
        this.timeLayout.setVisibility(View.VISIBLE);
        this.repeatLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwitchSetFailed() {
        // INVISIBLE rather than GONE keeps the rows' space in the layout.
        this.timeLayout.setVisibility(View.INVISIBLE);
        this.repeatLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on the UI thread. A null bean is ignored, so the previous bean and display stay.
     */
    @CoreEvent(value = IOrderNotify.class, threadMode = ThreadMode.UI)
    public void onOrderSwitchStatusRsp(OrderSwitchBean switchBean) {
        if (switchBean != null) {
            this.orderSwitchBean = switchBean;
            showOrderSwitch(switchBean);
        }
    }

    /**
     * Only a true status triggers cancelOrderSwitch; false changes nothing.
     */
    @CoreEvent(value = IOrderNotify.class, threadMode = ThreadMode.UI)
    public void onOrderTimeSwitchChange(boolean status) {
        if (status) {
            ((OrderSwitchSettingPresenter) presenter).cancelOrderSwitch();
        }
    }

    @CoreEvent(value = IOrderSwitchSettingNotify.class, threadMode = ThreadMode.UI)
    public void onTimeSelected(int startTime, int endTime) {
        // Requires orderSwitchBean, which is set from the arguments or a status response.
        // The whole range is sent with the current week.
        orderSwitchBean.startTime = startTime;
        orderSwitchBean.endTime = endTime;
        ((OrderSwitchSettingPresenter) presenter).setOrderTimeRange(orderSwitchBean.startTime, orderSwitchBean.endTime, orderSwitchBean.week);

    }

    /**
     * The list kept here is the one the week screen passed, and the current start and end times
     * are resent with it. As in onTimeSelected, orderSwitchBean must already be set.
     */
    @CoreEvent(value = IOrderSwitchSettingNotify.class, threadMode = ThreadMode.UI)
    public void onWeekSelected(final List<Integer> week) {
        orderSwitchBean.week = week;
        ((OrderSwitchSettingPresenter) presenter).setOrderTimeRange(orderSwitchBean.startTime, orderSwitchBean.endTime, orderSwitchBean.week);
    }

    /**
     * A false result leaves the screen unchanged; the shown range and days update only after a
     * later redraw through showOrderSwitch.
     */
    @CoreEvent(value = IOrderNotify.class, threadMode = ThreadMode.UI)
    public void onSetOrderTimeLineCallBack(boolean result) {
        if (result) {
            ((OrderSwitchSettingPresenter) presenter).cancelOrderSwitch();
        }
    }

}
