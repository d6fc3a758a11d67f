/*
 * Base activity for the quick-order screens that holds the shared order state (waiting order, game
 * content, chosen options, ids and flags) and drives the header view. initHead must run once the
 * layout containing the header is set: it finds the header, wires the close and action-button
 * handlers, then refreshHead calls the subclass hook prepareHeadData and fills the header from
 * gameContent if present, otherwise from the first waiting order. Subclasses supply the remaining
 * lifecycle hooks and must assign contentManager before navigateTo switches fragments.
 */
package com.yy.peiwan.order.speedorder.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yy.common.mLog.MLog;
import com.yy.core.speedorder.bean.AWaitOrderBean;
import com.yy.core.speedorder.bean.GameContent;
import com.yy.core.speedorder.bean.GameOption;
import com.yy.core.speedorder.bean.GameValue;
import com.yy.core.speedorder.bean.OrderContent;
import com.yy.core.speedorder.bean.OrderOption;
import com.yy.core.speedorder.core.SOrderManager;
import com.yy.core.user.UserCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.home.MainActivity;
import com.yy.peiwan.order.speedorder.SopContentManager;
import com.yy.peiwan.order.speedorder.view.widget.SpeedOrderHeadView;
import com.yy.peiwan.util.DensityUtil;

import java.util.List;

/**
 * 快速下单，流程中各界面公用部分的处理
 *
 */
public abstract class BaseSOActivity extends BaseMvpActivity {
    /**
     * Null until initHead runs; showActionButton, fillHeadFromOptions and showHeadBackground all
     * use it directly.
     */
    public SpeedOrderHeadView headView;

    /**
     * Only the first entry of its content list is read, for status, game id and header text.
     */
    public AWaitOrderBean waitOrder;
    public OrderContent orderContent;
    public long orderId;
    public long targetId;
    public List<OrderOption> orderOptions;
    protected SopContentManager contentManager;
    private String orderTag;
    public GameContent gameContent;
    public String bgImageUrl;

    public int stepIndex;
    public boolean flagNotified;
    /**
     * Read by the close handler to decide whether the order manager is disabled when the first
     * page closes.
     */
    public boolean orderOngoing;
    public boolean initialized = true;

    //==================下面是head的公用部分==================

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created at this level.
        return null;
    }

    public abstract void initViews();

    public abstract void onStepChanged(int step);

    public abstract void prepareHeadData();

    public abstract void loadData();

    public abstract void onResumeData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置head上actionBtn的显示内容和事件
     *
     * @param actionBtnStr
     * @param listener
     */
    public void showActionButton(String actionBtnStr, SpeedOrderHeadView.OnActionBtnClickListener listener) {
        // The bottom area is made visible too, and the listener given here replaces the one set in
        // initHead.
        headView.setHeadBottomVisibility(View.VISIBLE);
        headView.setActionBtnText(actionBtnStr);
        headView.setActionBtnVisiable(View.VISIBLE);
        headView.setActionBtnClickListener(listener);
    }

    public boolean hasOrderContent() {
        // Guards every read of waitOrder.content.get(0) in this class.
        return waitOrder != null && waitOrder.content != null && waitOrder.content.size() > 0;
    }

    public int getOrderStatus() {
        // Returns -1 when there is no waiting order content.
        return hasOrderContent() ? waitOrder.content.get(0).status : -1;
    }

    public int getGameId() {
        // Without waiting order content this falls back to gameContent, which must then be set.
        return hasOrderContent() ? waitOrder.content.get(0).gameId : gameContent.id;
    }

    /**
     * 初始化head
     *
     * @param isFirst 是否是游戏选择页
     */
    public void initHead(final boolean isFirst) {
        headView = (SpeedOrderHeadView) findViewById(R.id.header);

        // Step type 1 marks the game selection page and 2 marks any later page.
        headView.setOrderStepType(isFirst ? 1 : 2);
        headView.setLeftVisiable(View.GONE);
        headView.setCloseVisiable(View.VISIBLE);

        headView.setCloseClickListener(new SpeedOrderHeadView.CloseClickListener() {
            @Override
            public void onClose() {
                //在第一个界面关闭且正在下单中时，停用SOrderManager
                if (isFirst && orderOngoing) {
                    // Only closing the first page while an order is ongoing disables the order
                    // manager; later pages leave it running.
                    SOrderManager.getInstance().setEnabled(false);
                }

                Intent intent = new Intent(BaseSOActivity.this, MainActivity.class);

                // CLEAR_TOP together with NEW_TASK returns to the main activity and clears the
                // activities above it instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                finish();
                // Called right after finish so the closing page slides out to the bottom while the
                // page underneath stays still.
                overridePendingTransition(R.anim.activity_notmove, com.yy.core.R.anim.slide_out_to_bottom);
            }
        });

        headView.setActionBtnClickListener(new SpeedOrderHeadView.OnActionBtnClickListener() {
            @Override
            public void onActionBtnClick() {
                // The order is submitted for the current user with this activity's orderId and 0;
                // with no logged-in user nothing is sent.
                if(null != UserCore.getInstance().getCurrentUserInfo()){
                    SOrderManager.getInstance().submitOrder(UserCore.getInstance().getCurrentUserInfo().userId, orderId, 0);
                }
            }
        });
        refreshHead(isFirst);
    }

    private void refreshHead(boolean isFirst) {
        // Runs first so a subclass can set gameContent or waitOrder before the branch below reads
        // them.
        prepareHeadData();
        // Game content takes priority over the waiting order as the header source.
        if (gameContent == null) {
            if (hasOrderContent()) {
                fillHeadFromOrder(waitOrder.content.get(0));
            } else {
                MLog.warn(this, "initBaseHead error");
            }
        } else {
            fillHeadFromGame(isFirst);
        }
    }

    private void fillHeadFromOrder(OrderContent content) {
        if (content == null) return;

        bgImageUrl = content.bgImage;
        headView.setHeadPic(content.thumbnail);
        if (content.options == null || content.options.size() <= 0) {
            return;
        }
        // Options are mapped by position: index 0 to area, 1 to level, 2 to style, each using its
        // first value; later options are ignored.
        for (int j = 0; j < content.options.size(); j++) {
            OrderOption option = content.options.get(j);
            if (j == 0) {
                headView.setAreaText(option.values[0]);
            } else if (j == 1) {
                headView.setLevelText(option.values[0]);
            } else if (j == 2) {
                headView.setStyleText(option.values[0]);
            }
        }
    }

    private void fillHeadFromGame(boolean isFirst) {
        bgImageUrl = gameContent.bgImage;
        headView.setHeadPic(gameContent.thumbnail);
        if (gameContent.commodityOptionVOs == null || gameContent.commodityOptionVOs.size() <= 0) {
            return;
        }

        for (int j = 0; j < gameContent.commodityOptionVOs.size(); j++) {
            GameOption option = gameContent.commodityOptionVOs.get(j);
            // Options without a first selected value are skipped, leaving that header text
            // unchanged.
            if (option.selectValue == null || option.selectValue.size() <= 0 || option.selectValue.get(0) == null) {
                continue;
            }
            GameValue val = option.selectValue.get(0);
            // Unlike the order path, options are mapped by id: 1 to area, 2 to level, 3 to style.
            if (option.id == 1) {
                headView.setAreaText(val.name);
            } else if (option.id == 2) {

                if (isFirst) {
                    String levelCountSuffix = "";
                    // On the first page a multi-value level shows a count, e.g. three selected
                    // values give the first name followed by "等3个段位".
                    if (option.selectValue.size() > 1) {
                        levelCountSuffix = "等" + option.selectValue.size() + "个段位";
                    }
                    headView.setLevelText(val.name + levelCountSuffix);
                } else {
                    headView.setLevelText(val.name);
                }

            } else if (option.id == 3) {
                headView.setStyleText(val.name);
            }
        }
    }

    /**
     * Uses the same positional mapping as fillHeadFromOrder, but reads orderOptions.
     */
    public void fillHeadFromOptions() {
        if (orderOptions == null || orderOptions.size() <= 0) {
            return;
        }
        for (int j = 0; j < orderOptions.size(); j++) {
            OrderOption option = orderOptions.get(j);
            if (j == 0) {
                headView.setAreaText(option.values[0]);
            } else if (j == 1) {
                headView.setLevelText(option.values[0]);
            } else if (j == 2) {
                headView.setStyleText(option.values[0]);
            }
        }
    }

    //==================两个fragment之间的跳转==================
    public void navigateTo(Class fragCls, String tag, Bundle bundle) {
        contentManager.showFragment(fragCls, tag, bundle);
    }

    public String getPendingTag() {
        return orderTag;
    }

    public void setPendingTag(String tag) {
        orderTag = tag;
    }

    //==================其他==================
    public void showHeadBackground() {
        headView.setMidRlyVisibility(View.GONE);
        headView.setHeadBottomVisibility(View.VISIBLE);
        headView.setBottomTipRlyVisibility(View.GONE);
        // The 102 dp background height is converted to pixels for this screen's density.
        headView.setHeadBgWithPlaceholder(bgImageUrl, DensityUtil.dpToPx(this, 102.0F));
    }
}
