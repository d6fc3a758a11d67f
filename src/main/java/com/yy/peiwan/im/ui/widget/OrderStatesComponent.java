/*
 * Displays and drives the progress of one order inside a chat screen. onCreate reads the order
 * content, an operation time in minutes and the target uid from the arguments, and maps the order
 * type to a display step. That step picks the layout and stays fixed for the fragment's life.
 * onViewCreated wires the OrderStatesView buttons to SOrderManager requests and confirmation
 * dialogs, then renders the first state through updateOrderState. Core events (batched status
 * changes, start, end, confirm and cancel replies, appraisal, reward, online count) feed back into
 * updateOrderState or remove the bar through PersonalChatActivity.removeOrderStates. orderStatus
 * tracks the latest status seen, and orderStep does not change after onCreate.
 */
package com.yy.peiwan.im.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.ImeUtil;
import com.yy.common.util.PriceUtls;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.appraise.IAppraiseNotify;
import com.yy.core.auth.AuthCore;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.im.ImTipsCoreImpl;
import com.yy.core.order.OrderCore;
import com.yy.core.reward.RewardClient;
import com.yy.core.reward.bean.RewardOrderBean;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.ACancelOrderBean;
import com.yy.core.speedorder.bean.AOrderStatuChangeBean;
import com.yy.core.speedorder.bean.AOrderStatus;
import com.yy.core.speedorder.bean.ASureServiceBean;
import com.yy.core.speedorder.bean.BEndServiceBean;
import com.yy.core.speedorder.bean.BStartServiceBean;
import com.yy.core.speedorder.bean.RecentlyOrderContent;
import com.yy.core.speedorder.core.SOrderManager;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.accounts.EvaluateOrderComponent;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.channel.order.PayWaySelectComponent;
import com.yy.peiwan.im.ui.PersonalChatActivity;

public class OrderStatesComponent extends BaseMainFragment {

    private static final String TAG = "OrderStatesComponent";

    /**
     * Returned by toOrderStep for unmapped order types; such a step takes the non-3/4 branches, so
     * it uses the first layout and matches none of the explicit step checks.
     */
    private static final int INVALID_STEP = -1;
    public static final String EXTRA_ORDER_CONTENT = "EXTRA_ORDER_CONTENT";
    public static final String EXTRA_ORDER_OPERA_TIME = "EXTRA_ORDER_OPERA_TIME";
    public static final String EXTRA_TARGET_UID = "EXTRA_TARGET_UID";

    private View rootView;
    private OrderStatesView statesView;


    // 订单实体封装类
    private RecentlyOrderContent orderContent;
    /**
     * Latest known status; onUpdateOnlineUserNum reads it to decide whether to send the room tip.
     */
    private int orderStatus; // 订单真实状态
    private int orderStep; // 订单类型，便于状态的界面展示
    private long targetUid;
    /**
     * Minutes: updateOrderState multiplies it by 60 for the countdown, and showAutoCancelTip
     * prints it into the cancel text.
     */
    private long operaTime;
    private int isMiniProgram;
    /**
     * Makes the plain tip in onUpdateOnlineUserNum fire at most once per fragment instance.
     */
    private boolean hasShownTip = false;
    /**
     * Kept so appraiseNotify can dismiss the evaluation dialog after a successful appraisal.
     */
    EvaluateOrderComponent evaluateFragment;

    public static OrderStatesComponent newInstance() {
        return new OrderStatesComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderContent = (RecentlyOrderContent) getArguments().getSerializable(EXTRA_ORDER_CONTENT);
            operaTime = getArguments().getLong(EXTRA_ORDER_OPERA_TIME);
            targetUid = getArguments().getLong(EXTRA_TARGET_UID);
            // The step is fixed here, and every later updateOrderState call passes this same
            // value.
            orderStep = toOrderStep(orderContent.orderType);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Steps 3 and 4 use the second layout; all other steps, including INVALID_STEP, use the
        // first.
        if (orderStep != 3 && orderStep != 4) {
            rootView = inflater.inflate(R.layout.fragment_order_states, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_order_states_2, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statesView = view.findViewById(R.id.order_states);
        // Each callback reads orderContent, so it must be set by the time a button is clicked.
        statesView.setOnStateClickListener(new OrderStatesView.OnStateClickListener() {
            @Override
            public void onConfirmComplete(View v) {
                confirmFinishService();
            }

            @Override
            public void onStartService(View v) {
                SOrderManager.getInstance().reportAcceptOrder(orderContent.servicerUid, orderContent.order_id);
            }

            @Override
            public void onTip(View v) {
                PayWaySelectComponent.showRewardList(getActivity(), getActivity().getSupportFragmentManager(), orderContent.servicerUid, orderContent.categoryId, orderContent.order_id);
            }

            @Override
            public void onComment(View v) {
                openEvaluate();
            }

            @Override
            public void onEndService(View v) {
                SOrderManager.getInstance().reportCancelOrder(orderContent.servicerUid, orderContent.order_id);
            }

            @Override
            public void onCancelOrder(View v) {
                confirmCancelOrder();
            }
        });
        this.orderStatus = orderContent.status;
        // 1 for mini program
        this.isMiniProgram = orderContent.isMp;
        // Steps 1 and 3 divide the raw price by 100 and show it as a minute price; others divide
        // by 1000. A price of 2500 becomes 25.0 for step 1 but 2.5 for step 2.
        boolean isMinute = orderStep == 3 || orderStep == 1;
        String price = isMinute ? PriceUtls.formatPrice(orderContent.price / (double) 100) : PriceUtls.formatPrice(orderContent.price / (double) 1000);
        // The description is the amount followed directly by the unit, with no separator.
        statesView.setDescAndPrice(String.format("%s%s", orderContent.amount, orderContent.unit), price, isMinute);
        showCategoryPic(orderContent.categoryPic, orderContent.categoryId);
        statesView.setOrderType(orderStep);
        updateOrderState(orderStep, orderContent.status, orderContent.order_id);
        statesView.setMiniProgramsIv(orderContent.isMp);
    }

    private void showCategoryPic(String categoryPic, int categoryId) {
        loadOrderImage(categoryPic);
    }

    private void loadOrderImage(String imgUrl) {
        // Loads into the image view owned by statesView, showing the default portrait until the
        // image arrives.
        Glide.with(this)
                .load(imgUrl)
                .dontAnimate()
                .placeholder(com.yy.core.R.drawable.default_portrait)
                .into(statesView.getOrderImageView());
    }

    private void confirmFinishService() {
        // Only OK sends a request, using the logged-in user's uid; the result comes back through
        // the SOrderClient events.
        obtainDialogManager().showOkCancelDialog("确认服务已完成？", true, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onCancel2() {

            }

            @Override
            public void onOk() {
                SOrderManager.getInstance().reportOrderRoom(AuthCore.getInstance().getUid(), orderContent.order_id);
            }
        });
    }

    private void confirmCancelOrder() {
        String hintText = "是否取消订单";
        obtainDialogManager().showOkCancelDialog(hintText, true, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onCancel2() {
            }

            @Override
            public void onOk() {
                // Cancelling only submits for steps 3 and 4; for other steps OK closes the dialog
                // and nothing is sent.
                if (orderStep == 4 || orderStep == 3) {
                    SOrderManager.getInstance().submitOrder(AuthCore.getInstance().getUid(), orderContent.order_id, 1);
                }
            }
        });
    }

    // 订单类型转换为界面展示用的步骤类型
    private static int toOrderStep(int orderType) {
        // Maps 202 to 2, 103 to 1, 201 to 4 and 102 to 3; any other type gives INVALID_STEP.
        int step = INVALID_STEP;
        if (orderType == 202) {
            step = 2;
        } else if (orderType == 103) {
            step = 1;
        } else if (orderType == 201) {
            step = 4;
        } else if (orderType == 102) {
            step = 3;
        }
        return step;
    }

    /**
     * 根据订单状态更新界面
     */
    protected void updateOrderState(int currentOrderStep, int currentOrderStatus, long orderId) {
        // Any running countdown is stopped first, so a status change never leaves an older
        // auto-cancel timer running.
        statesView.cancelCountdown();
        // Status 203 shows display step 2 for most steps but step 1 for steps 3 and 4, which also
        // show the mini-program tip once when the order came from one.
        if (currentOrderStatus == 203) {
            if (currentOrderStep != 3 && currentOrderStep != 4) {
                statesView.setCurOrderStep(2);
            } else {
                statesView.setCurOrderStep(1);
                if (this.isMiniProgram == 1) {
                    statesView.showMiniProgramTipOnce(context, orderId);
                }
            }
        } else if (currentOrderStatus == 102) {
            if (currentOrderStep != 3 && currentOrderStep != 4) {
                statesView.setCurOrderStep(1);
            } else {
                // Countdown example: operaTime 5 gives 300 s; serverDate minus updateDate of
                // 120000 ms gives 120 s consumed, so a 180 s countdown starts. With 300 s or more
                // consumed, the auto-cancel tip is shown at once.
                if (orderContent != null && operaTime > 0) {
                    long expireSeconds = operaTime * 60;
                    long consumeSeconds = (orderContent.serverDate - orderContent.updateDate) / 1000;
                    if (consumeSeconds < expireSeconds) {
                        statesView.startCountdown(expireSeconds - consumeSeconds, new Runnable() {
                            @Override
                            public void run() {
                                showAutoCancelTip(orderStep);
                            }
                        });
                    } else {
                        showAutoCancelTip(orderStep);
                    }
                }
                // Display step 0 is set whether or not a countdown started; with operaTime 0 or no
                // content, no timer or tip is shown.
                statesView.setCurOrderStep(0);
                if (this.isMiniProgram == 1) {
                    statesView.showMiniProgramTipOnce(context, orderId);
                }
            }
        } else if (currentOrderStatus == 301 || currentOrderStatus == 304) {
            if (currentOrderStep != 3 && currentOrderStep != 4) {
                statesView.setCurOrderStep(3);
            } else {
                statesView.setCurOrderStep(2);
            }
        } else if (currentOrderStatus == 200) {
            // Status 200 only changes the display for steps 1 and 2; other steps keep what they
            // showed before.
            if (currentOrderStep == 2 || currentOrderStep == 1) {
                statesView.setCurOrderStep(1);
            }
        } else if (currentOrderStatus == 305) {
            // Status 305 removes the bar for steps 1 to 4, but only steps 3 and 4 also show the
            // cancelled toast. INVALID_STEP does nothing.
            if (currentOrderStep != 2 && currentOrderStep != 1) {
                if (currentOrderStep == 3 || currentOrderStep == 4) {
                    if (getActivity() instanceof PersonalChatActivity) {
                        ((PersonalChatActivity) getActivity()).removeOrderStates();
                    }
                    CommonToast.showText("订单已取消");
                }
            } else {
                if (getActivity() instanceof PersonalChatActivity) {
                    ((PersonalChatActivity) getActivity()).removeOrderStates();
                }
            }
        } else if (currentOrderStatus == 204) {
            // Status 204 shows display step 3 for step 1, and step 2 for every other step.
            if (currentOrderStep == 1) {
                statesView.setCurOrderStep(3);
            } else {
                statesView.setCurOrderStep(2);
            }
        } else if (currentOrderStatus == 309) {
            showAutoCancelTip(currentOrderStep);
        }

    }

    /**
     * Only steps 3 and 4 have a cancel message; for any other step nothing is shown.
     */
    private void showAutoCancelTip(int currentOrderStep) {
        if (currentOrderStep == 3) {
            statesView.showCancelled(String.format("订单%s分钟未处理，已自动取消", operaTime));
        } else if (currentOrderStep == 4) {
            statesView.showCancelled(String.format("小伙伴%s分钟内未处理，订单自动取消，款项已退回您的账号", operaTime));
        }
    }

    private void showSwitchCloseDialog(Context context) {
        // Shown only while the stored preference allows it; ticking the checkbox stores false, so
        // the dialog is not shown again for this uid.
        if (CommonPref.isShowCloseOrderSwitchTipsDialog(AuthCore.getInstance().getUid())) {
            HiidoStatisticCore.getInstance().reportStringValue("2002", "0003");
            obtainDialogManager().showOkShowAgainDialog(context.getResources().getString(R.string.str_order_switch_close_tips),
                    context.getResources().getString(R.string.btn_i_know),
                    true,
                    new DialogManager.OkDialogListener() {
                        @Override
                        public void onOk() {
                            obtainDialogManager().dismissDialog();
                        }
                    }, new DialogManager.OkDialogBtnListener() {
                        @Override
                        public void onShowAgainChanged(boolean isChecked) {
                            CommonPref.setShowCloseOrderSwitchTipsDialog(AuthCore.getInstance().getUid(), !isChecked);
                        }
                    });
        }
    }

    //---------------- core event -------------

    /**
     * 订单状态批量通知
     */
    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyASpeedOrderStatus(AOrderStatuChangeBean notify) {
        // Only the first entry matching this order is applied; batches without one, or arriving
        // before orderContent is set, are ignored.
        if (notify != null && !FP.isEmptyCollection(notify.content) && orderContent != null) {
            for (AOrderStatus aSpeedOrderStatus : notify.content) {
                if (aSpeedOrderStatus.orderId == orderContent.order_id) {
                    int newOrderStatus = aSpeedOrderStatus.status;
                    updateOrderState(orderStep, newOrderStatus, aSpeedOrderStatus.orderId);
                    // orderStatus is updated after rendering, and only here, so other handlers
                    // change the display without changing orderStatus.
                    this.orderStatus = aSpeedOrderStatus.status;
                    return;
                }
            }
        }
    }

    @CoreEvent(value = IRoomClient.class, threadMode = ThreadMode.UI)
    public void onUpdateOnlineUserNum(long num) {
        // Fires when the online count is exactly 1 and the latest status is 203 or 102, sending
        // the tip to the target uid.
        if (num == 1L && !hasShownTip && (this.orderStatus == 203 || this.orderStatus == 102)) {
            hasShownTip = true;
            ImTipsCoreImpl.getInstance().sendPlainTip(this.targetUid, getResources().getString(com.yy.core.R.string.str_channel_bossroom_come_in_im_tips));
        }
    }

    /**
     * 小伙伴发起服务
     *
     * @param notify
     */
    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyBStartServiceReq(BStartServiceBean notify) {
        // A null notify or a non-zero result shows the failure toast, even when the reply concerns
        // another order.
        if (notify != null && notify.result == 0) {
            if (orderContent != null && orderContent.order_id == notify.orderId) {
                updateOrderState(orderStep, 203, notify.orderId);
                // After a started service for this order, the order switch is turned off and the
                // close-switch dialog may appear.
                OrderCore.getInstance().setOrderSwitchStatus(false);
                showSwitchCloseDialog(getContext());
            }
        } else {
            CommonToast.showText("服务开始失败");
        }
    }

    /**
     * 用户确认服务完成
     *
     * @param sureServiceBean
     */
    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyASureServiceReq(ASureServiceBean sureServiceBean) {
        MLog.info(this, "notifyASureServiceReq --> " + sureServiceBean);
        if (sureServiceBean != null) {
            if (orderContent.order_id == sureServiceBean.order_id) {
                if (sureServiceBean.result == 0) {
                    // On success the status is stored in SOrderManager as 301 and rendered, and
                    // the evaluation dialog opens right away.
                    SOrderManager.getInstance().setOrderStatus(301);
                    updateOrderState(orderStep, 301, sureServiceBean.order_id);
                    openEvaluate();
                }
            } else {
                if (!TextUtils.isEmpty(sureServiceBean.msg)) {
                    CommonToast.showText(sureServiceBean.msg);
                }
            }
        }
    }


    private void openEvaluate() {
        // The keyboard is hidden first so it does not cover the evaluation dialog.
        ImeUtil.hideKeyboard(getActivity());
        showEvaluateDialog(orderContent.servicerUid, orderContent.order_id, orderContent.category_name, orderContent.categoryId);
    }


    /**
     * 去评价
     *
     * @param peiUid
     * @param orderId
     * @param categoryName
     * @param categoryId
     */
    private void showEvaluateDialog(long peiUid, long orderId, String categoryName, int categoryId) {
        // The static flag on EvaluateOrderComponent prevents a second dialog while one is already
        // showing, across all instances.
        if (!EvaluateOrderComponent.isShowing) {
            EvaluateOrderComponent.isShowing = true;
            evaluateFragment = EvaluateOrderComponent.newInstance(true, peiUid, orderId, categoryName, categoryId);
            evaluateFragment.onDestroyView();
            evaluateFragment.show(getActivity().getSupportFragmentManager(), "EvaluateOrderComponentTag");
        }
    }

    @CoreEvent(value = IAppraiseNotify.class, threadMode = ThreadMode.UI)
    public void appraiseNotify(int result, String msg) {
        // Only a successful appraisal (0) closes the dialog and removes the order bar; failures
        // leave both in place.
        if (result == 0) {
            if (evaluateFragment != null) {
                evaluateFragment.dismissAllowingStateLoss();
            }
            if (getActivity() instanceof PersonalChatActivity) {
                ((PersonalChatActivity) getActivity()).removeOrderStates();
            }
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyBEndServiceReq(BEndServiceBean notify) {
        // The end-service success renders status 204; a null notify or non-zero result shows the
        // retry toast whatever the order.
        if (notify != null && notify.result == 0) {
            if (orderContent.order_id == notify.orderId) {
                updateOrderState(orderStep, 204, notify.orderId);
            }
        } else {
            CommonToast.showText("结束服务失败，请稍后再试");
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyACancelOrderReq(ACancelOrderBean cancelOrderBean) {
        if (cancelOrderBean != null) {
            // Success removes the bar when hosted in PersonalChatActivity; failure shows the
            // server's message.
            if (cancelOrderBean.result == 0) {
                CommonToast.showText("取消成功");
                if (getActivity() instanceof PersonalChatActivity) {
                    ((PersonalChatActivity) getActivity()).removeOrderStates();
                }
            } else {
                CommonToast.showText(cancelOrderBean.msg);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @CoreEvent(RewardClient.class)
    public void notifyRewardOrder(RewardOrderBean order) {
        if (order != null && order.result == 0 && orderContent != null) {
            // The multiplication happens before the integer division, e.g. presentPrice 500 with
            // rewardAmount 3 gives 1500 / 1000 = 1. The goods name starts with presentPrice / 1000
            // followed by "个" and the present name.
            long totalPrice = order.presentPrice * order.rewardAmount / 1000;
            String goodsName = (order.presentPrice / 1000) + "个" + order.presentName;
            ImTipsCoreImpl.getInstance()
                    .sendGiftTip(order.benefitUid, order.presentLogo, goodsName, "" + totalPrice, orderContent.category_name);
        }
    }

}
