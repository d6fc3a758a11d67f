/*
 * Brick-framework view with two task tabs, active and master. Tapping a tab reports a statistic
 * event and forwards an event code to the injected brick event handler. The brick data string
 * chooses which tab is drawn in the highlight colour, and SwipeTaskViewHolder passes that string
 * in through setData.
 */
package com.yy.mobile.ui.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.garvato.core.CoreFactory;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.HashMap;
import java.util.Map;

import yang.brickfw.BrickEventHandler;
import yang.brickfw.BrickView;
import yang.brickfw.IBrickEventHandler;
import yang.brickfw.SetBrickData;

@BrickView("SwipeTaskView")
public class SwipeTaskView extends FrameLayout {
    /**
     * Codes passed to eventHandler; the handler can tell the two tabs apart only by these values.
     */
    public static final int EVENT_ACTIVE = 0;
    public static final int EVENT_MASTER = 1;

    @BindView(R.id.tv_task_master)
    TextView tvTaskMaster;
    @BindView(R.id.task_tip_money)
    ImageView ivTips;
    @BindView(R.id.tv_task_active)
    TextView tvTaskActive;
    /**
     * Injected by the brick framework through the annotation; the click handlers call it directly,
     * so it has to be set before the first tap.
     */
    @BrickEventHandler("SwipeTaskView")
    public IBrickEventHandler eventHandler;

    public SwipeTaskView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SwipeTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.view_swipe_task, this);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.tv_task_active)
    void onClickTaskActive(){
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0003");
        eventHandler.handleBrickEvent(EVENT_ACTIVE);
    }

    @OnClick(R.id.tv_task_master)
    void onClickTaskMaster(){
        // Unlike the active tab, the master event carries an extra map with key1 set to 1.
        Map<String ,String > map = new HashMap<>();
        map.put("key1", "1");
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0004", map);
        eventHandler.handleBrickEvent(EVENT_MASTER);
    }

    @SetBrickData("SwipeTaskView")
    void setData(String data) {
        // data must not be null. Active gives the active tab common_ff9323 and the master tab
        // unsign_day_text_color, Master swaps them, and any other value leaves both colours as
        // they were.
        if(data.equals("Active")){
            tvTaskActive.setTextColor(getResources().getColor(R.color.common_ff9323));
            tvTaskMaster.setTextColor(getResources().getColor(R.color.unsign_day_text_color));
        }else if(data.equals("Master")){
            tvTaskMaster.setTextColor(getResources().getColor(R.color.common_ff9323));
            tvTaskActive.setTextColor(getResources().getColor(R.color.unsign_day_text_color));
        }
    }


}
