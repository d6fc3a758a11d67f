/*
 * Shows a bottom dialog listing the current user's unpaid orders together with a balance, and lets
 * each row be paid. show() registers this object with NotificationCenter and calls
 * requestOrderList(), which asks PwServiceApiCore for the first page of unpaid orders and
 * SOrderCore for the balance. The answers come back through the @CoreEvent methods, which fill
 * orderItems for OrderDialogAdapter and cache the balance. A row's pay button compares the order
 * money with that balance before calling payOrder, and onPayResult removes the paid row; hide()
 * unregisters the observer again.
 */
package com.yy.peiwan.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.image.CircleImageView;
import com.yy.common.util.RandNum;
import com.yy.common.util.StringUtils;
import com.yy.core.auth.AuthCore;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.ent.peiwan.function.OrderStatus;
import com.yy.core.ent.peiwan.function.PwServiceApiCore;
import com.yy.core.ent.peiwan.protocols.PayOrderResp;
import com.yy.core.ent.peiwan.protocols.QueryOrderResp;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.UserBalanceBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.accounts.UserAccountActivity;
import com.yy.peiwan.baseui.adapter.BaseAdapter;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.garvato.core.CoreFactory;

import java.util.ArrayList;
import java.util.List;

public class OrderDialog implements View.OnClickListener {
    public Dialog dialog;
    View dialogView;
    TextView rechargeText;
    TextView balanceText;
    ListView listView;
    OrderDialogAdapter adapter;
    TextView emptyText;
    /**
     * Backing list for the adapter; it is filled and trimmed in place by the event handlers, so
     * the adapter must be notified after each change.
     */
    List<QueryOrderResp.QueryOrderItem> orderItems = new ArrayList<>();
    Activity activity;
    /**
     * Id of the latest order-list request; onGetOrderList ignores responses carrying any other id.
     */
    long requestId;
    /**
     * Balance as received from notifyUserBalanceRsp; it stays null until the first response, and
     * while it is empty the pay button skips the affordability check.
     */
    String balance = null;

    DialogManager dialogManager;

    /**
     * initDialog runs before dialogManager is created, but the manager is only used from click
     * handlers, after construction has finished.
     */
    public OrderDialog(Activity activity) {
        initDialog(activity);
        dialogManager = new DialogManager(activity);
    }

    public void initDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.order_dialog);
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_order, null);
        balanceText = (TextView) dialogView.findViewById(R.id.jinbei_num_tv);
        rechargeText = (TextView) dialogView.findViewById(R.id.recharge_tv);
        emptyText = (TextView) dialogView.findViewById(R.id.empty_tv);
        listView = (ListView) dialogView.findViewById(R.id.order_lv);

        Window window = dialog.getWindow();
        window.setContentView(dialogView);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;


        lp.width = screenWidth;
        // The dialog spans the full width and two fifths of the height, e.g. 1920 px tall → 768
        // px.
        lp.height = screenHeight * 2 / 5;
        window.setAttributes(lp);
        window.setWindowAnimations(com.yy.core.R.style.DialogAnimation);
        window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);

        adapter = new OrderDialogAdapter(activity);
        // The empty view is shown by the ListView whenever the adapter has no rows, including
        // before the first response arrives.
        listView.setEmptyView(emptyText);
        listView.setAdapter(adapter);

        rechargeText.setOnClickListener(this);
    }

    /**
     * The observer is registered before the request is sent so the order-list and balance events
     * are delivered to this object.
     */
    public void show() {
        NotificationCenter.INSTANCE.addObserver(this);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        requestOrderList();
    }

    /**
     * Unregistering here stops event delivery; without hide(), the object stays registered after
     * the dialog closes by other means.
     */
    public void hide() {
        NotificationCenter.INSTANCE.removeObserver(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Opens the account screen from the recharge label; the dialog itself stays open.
        if (v == rechargeText) {
            //充值界面
            activity.startActivity(new Intent(activity, UserAccountActivity.class));
        }
    }

    /**
     * Row adapter drawing each QueryOrderItem with avatar, name, category, price, amount and a pay
     * button.
     */
    class OrderDialogAdapter extends BaseAdapter {
        public OrderDialogAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutResId(int viewType) {
            return R.layout.dialog_order_item;
        }

        @Override
        public void bindView(int position, int viewType, Object item, ViewHolder holderPara, boolean isFromView) {
            bindOrderItem(position, viewType, (QueryOrderResp.QueryOrderItem) item, holderPara, isFromView);
        }

        public void bindOrderItem(int position, int viewType, QueryOrderResp.QueryOrderItem item, ViewHolder holderPara, boolean isFromView) {
            if (item != null) {
                CircleImageView headIv = holderPara.findViewTyped(R.id.circle_iv, CircleImageView.class);
                TextView nameText = holderPara.findViewTyped(R.id.name_tv, TextView.class);
                TextView pwTypeText = holderPara.findViewTyped(R.id.pw_type_tv, TextView.class);
                TextView priceDesText = holderPara.findViewTyped(R.id.price_des_tv, TextView.class);
                TextView moneyText = holderPara.findViewTyped(R.id.money_tv, TextView.class);
                TextView payOrderTv = holderPara.findViewTyped(R.id.pay_order_tv, TextView.class);
                TextView unitTv = holderPara.findViewTyped(R.id.unit_tv, TextView.class);
                TextView numTv = holderPara.findViewTyped(R.id.num_tv, TextView.class);

                ImageManager.getInstance().loadImage(item.logo, headIv, ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait);

                nameText.setText(item.nickname);
                pwTypeText.setText(item.category_name);
                priceDesText.setText("¥" + item.price);
                numTv.setText(item.amount);
                unitTv.setText(" / " + item.unit);
                moneyText.setText("¥" + StringUtils.safeParseDouble(item.price) * StringUtils.safeParseInt(item.amount));
                moneyText.setText(item.money);

                // The row's item is stored on the pay button so the click reads the item currently
                // bound, not one captured when the view was first created.
                payOrderTv.setTag(item);

                payOrderTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {  //点击支付按钮
                        Object objTag = v.getTag();
                        if (objTag != null && objTag instanceof QueryOrderResp.QueryOrderItem) {
                            QueryOrderResp.QueryOrderItem orderItem = (QueryOrderResp.QueryOrderItem) objTag;
                            String orderMoney = orderItem.money;
                            // The balance check runs only when both the order money and the cached
                            // balance are non-empty; otherwise payment goes straight to payOrder.
                            // For example, money "50" with balance "30" shows the recharge prompt,
                            // while money "30" with balance "50" pays.
                            if (!TextUtils.isEmpty(orderMoney) && !TextUtils.isEmpty(balance)) {
                                double orderPrice = Double.parseDouble(orderMoney);
                                if (orderPrice > Double.valueOf(Double.parseDouble(balance))) {   //余额不足时
                                    dialogManager.showOkCancelDialog("余额不足，请先充值", "充值", "取消", true, new DialogManager.OkCancelDialogListener() {
                                        @Override
                                        public void onCancel2() {

                                        }

                                        @Override
                                        public void onOk() {
                                            Intent intent = new Intent(activity, UserAccountActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    });
                                } else {  //余额充足时
                                    // Room ids default to 0 when no channel is joined and are
                                    // passed with the payment request.
                                    ChannelInfo channelInfo = CoreFactory.getCore(IRoomV2Core.class).getChannelInfo();
                                    long top = 0;
                                    long sub = 0;
                                    if (channelInfo != null) {
                                        top = channelInfo.topSid;
                                        sub = channelInfo.subSid;
                                    }

                                    // The outcome arrives later through onPayResult, not as a
                                    // return value.
                                    PwServiceApiCore.getInstance().payOrder(orderItem.order_id, top, sub);
                                }
                            } else {
                                ChannelInfo channelInfo = CoreFactory.getCore(IRoomV2Core.class).getChannelInfo();
                                long top = 0;
                                long sub = 0;
                                if (channelInfo != null) {
                                    top = channelInfo.topSid;
                                    sub = channelInfo.subSid;
                                }

                                PwServiceApiCore.getInstance().payOrder(orderItem.order_id, top, sub);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Each call makes a fresh requestId, so only the newest list response is applied. It asks for
     * page 0 with 20 unpaid orders, scoped to the current top channel id or 0, and then requests
     * the balance.
     */
    private void requestOrderList() {
        requestId = RandNum.newTimestampId();
        String timestamp = String.valueOf(System.currentTimeMillis());
        long selfUid = AuthCore.getInstance().getUid();

        ChannelInfo channelInfo = CoreFactory.getCore(IRoomV2Core.class).getChannelInfo();
        long statisticCid = 0;
        if (channelInfo != null) {
            statisticCid = channelInfo.topSid;
        }

        int status = OrderStatus.WAIT_PAY.staus;    //未支付
        int page = 0;
        int size = 20;
        PwServiceApiCore.getInstance().searchOderList(requestId, timestamp, selfUid, statisticCid, status, page, size);

        SOrderCore.getInstance().queryUserBalance();
    }

    /**
     * Updates the label and the cached balance string that the pay button compares against.
     */
    @CoreEvent(SOrderClient.class)
    public void notifyUserBalanceRsp(UserBalanceBean data) {
        if (data != null) {
            balanceText.setText(data.balance);
            balance = data.balance;
        }
    }

    /**
     * Stale responses are dropped by id; a matching one replaces the whole list, and a null item
     * list leaves it empty.
     */
    @CoreEvent(IRoomClient.class)
    public void onGetOrderList(long requestId_, long timestamp, int statistic, List<QueryOrderResp.QueryOrderItem> items) {
        if (requestId == requestId_) {
            orderItems.clear();
            if (items != null) {
                orderItems.addAll(items);
            }

            adapter.setItems(orderItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Code 1 means success: the label shows the returned balance and the paid order is removed by
     * order_id. Any other code only shows the failure toast.
     */
    @CoreEvent(IRoomClient.class)
    public void onPayResult(PayOrderResp.PayOrderRespData payOrderRespData, int code) {
        if (code == 1) {
            CommonToast.showText("支付成功");
            balanceText.setText("" + payOrderRespData.tpl_balance);
            for (QueryOrderResp.QueryOrderItem orderItem : orderItems) {
                if (orderItem.order_id.equals(payOrderRespData.order_id)) {
                    orderItems.remove(orderItem);
                    adapter.notifyDataSetChanged();
                    // Stopping right after the removal is required, because continuing a for-each
                    // loop over a list that was just modified throws
                    // ConcurrentModificationException.
                    break;
                }
            }
        } else {
            CommonToast.showText("支付失败");
        }
    }


    /**
     * When this event fires, the dialog reloads both the order list and the balance.
     */
    @CoreEvent(IRoomClient.class)
    public void refeshData() {
        requestOrderList();
    }

}
