/*
 * Pays a chosen set of orders from the balance and keeps the list showing what is still unpaid.
 * submitPay runs its checks, copies the orders into a PayItemReq and starts at index 0. payCurrent
 * sends one order, and the core events payOrderResult and payOrderResultError move on through
 * payNext or end the run through finishBatch. payReq, payIndex, failedCount and failedMsg hold the
 * running batch and are reset together in submitPay. The balance arrives in notifyUserBalanceRsp
 * after queryUserBalance, which is asked on start and again after each batch.
 */
package com.yy.peiwan.order;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.recyle.RecycleViewAdapterCompat;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.FP;
import com.yy.common.util.PriceUtls;
import com.yy.common.util.StringUtils;
import com.yy.core.auth.AuthCore;
import com.yy.core.centerorder.CenterOrderCore;
import com.yy.core.centerorder.ICenterOrderClient;
import com.yy.core.centerorder.PayOrderEntity;
import com.yy.core.ent.peiwan.protocols.QueryOrderResp;
import com.yy.core.pay.PayCenter;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.UserBalanceBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DividerItemDecoration;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.NoRepeatClickListener;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.channel.client.IChannelUIClient;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.PriceView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 批量支付: shows the orders ticked in PatchSelectListActivity (extra "pay_list") with their total,
 * and pays them all from the balance. Each order is paid through CenterOrderCore.payOrderForm, one
 * after the other: the next request goes out when the reply for the previous one arrives.
 */
public class PatchOrderListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PatchOrderListActivity.class.getSimpleName();
    /**
     * initData reads this extra as a Serializable; anything that is not a List leaves the screen
     * empty.
     */
    public static final String EXTRA_PAY_LIST = "pay_list";

    ActionBar actionBar;
    RecyclerView recyclerView;
    TextView payAllTv;
    private PriceView payPriceView;

    PayOrderAdapter adapter;

    /**
     * The orders still shown: paid ones are removed as their replies arrive, and the list and
     * total are redrawn from it each time.
     */
    List<QueryOrderResp.QueryOrderItem> orders = new ArrayList<>();

    /**
     * Compared directly with calculateTotalPrice in submitPay; it is 0 until the first balance
     * reply and keeps its last value if a reply can't be parsed.
     */
    double balance;

    /**
     * The batch being paid, one entry per order; null while nothing is being paid.
     */
    PayItemReq payReq;
    /**
     * Index in payReq.orders of the order whose reply is awaited.
     */
    int payIndex;
    /**
     * Orders of the running batch that were not paid; zero when the batch ends means every order
     * went through.
     */
    int failedCount;
    /**
     * Message of the latest failure, shown when the batch ends with failures; null falls back to a
     * generic text.
     */
    String failedMsg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same screen frame as the select list: action bar, total, list and pay button.
        setContentView(R.layout.activity_batch_select_list);

        initViews();
        initData();
        initListeners();
    }

    public void initViews() {
        actionBar = (ActionBar) findView(com.yy.core.R.id.action_bar);
        actionBar.setTitle("批量支付");
        actionBar.setTitleStyle(getResources().getColor(com.yy.core.R.color.color_1d1d1d), Typeface.DEFAULT_BOLD);
        recyclerView = (RecyclerView) findView(R.id.recycleView);
        payAllTv = (TextView) findView(R.id.pay_all_tv);
        payPriceView = (PriceView) findView(R.id.mNeedPayMoneyView);

        payPriceView.setPriceTextSize(20);
        payPriceView.initPriceStyle();
        payPriceView.setPriceMargins(DensityUtil.dip2px(getContext(), 2), DensityUtil.dip2px(getContext(), 4));

        // The list is given, so the frame never refreshes.
        ((PeiClassicFrameLayout) findView(R.id.ptr_frame_layout)).setPullToRefresh(false);

        adapter = new PayOrderAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        itemDecoration.setDivider(ContextCompat.getDrawable(this, com.yy.core.R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public void initData() {
        Serializable payList = getIntent().getSerializableExtra(EXTRA_PAY_LIST);
        if (payList instanceof List) {
            for (QueryOrderResp.QueryOrderItem item : (List<QueryOrderResp.QueryOrderItem>) payList) {
                if (item != null) {
                    orders.add(item);
                }
            }
        }
        // A missing or non-list extra, or a list holding only nulls, shows the empty view.
        findView(R.id.empty_rl).setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        refreshTotalPrice();
        // The reply lands in notifyUserBalanceRsp; submitPay checks against whatever balance has
        // arrived by the time of the tap, which is 0 before any reply.
        SOrderCore.getInstance().queryUserBalance();
    }

    public void initListeners() {
        actionBar.setOnTitleClickListener(this);
        // Guards against a second batch from a double tap.
        payAllTv.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                submitPay();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == actionBar.getLeftView()) {
            finish();
        }
    }

    /**
     * Sums amount × price over the orders and divides by 1000, the same total the select list
     * showed for them.
     */
    public double calculateTotalPrice() {
        double totalPrice = 0;
        for (QueryOrderResp.QueryOrderItem item : orders) {
            totalPrice += StringUtils.safeParseInt(item.amount) * StringUtils.safeParseDouble(item.price);
        }
        // For one order with amount "2" and price "15000", the sum is 30000 and the total is 30.0.
        return totalPrice / 1000;
    }

    public void refreshTotalPrice() {
        payPriceView.setPrice(11, 21, PriceUtls.formatPrice(calculateTotalPrice()));
    }

    private void submitPay() {
        if (!isLoggedIn2()) {
            NavigationUtils.toLogin(getContext());
            return;
        }
        // payReq stays set until finishBatch; a second batch would replace payReq and payIndex
        // while replies for the first are still due.
        if (payReq != null) {
            CommonToast.showText("正在支付，请稍后");
            return;
        }
        if (orders.isEmpty()) {
            CommonToast.showText("请至少选择一个订单");
            return;
        }
        // The orders are paid from the balance, so it has to cover the whole total.
        if (calculateTotalPrice() > balance) {
            // OK opens the money bag and cancel only closes the dialog; either way no payment
            // starts, and the next tap checks the balance again.
            getDialogManager().showOkCancelDialog(getString(com.yy.core.R.string.str_money_not_enough), "去充值", "取消", true,
                    new DialogManager.OkCancelDialogListener() {
                        @Override
                        public void onCancel2() {
                        }

                        @Override
                        public void onOk() {
                            NavigationUtils.toMoneyBag(PatchOrderListActivity.this);
                        }
                    });
            return;
        }

        long uid = AuthCore.getInstance().getUid();
        // The orders are copied into an array so that removing paid ones from orders does not
        // shift the entries payIndex points at.
        PayItemReq req = new PayItemReq();
        req.orders = new PayItemReq.PayItem[orders.size()];
        for (int i = 0; i < orders.size(); i++) {
            QueryOrderResp.QueryOrderItem order = orders.get(i);
            PayItemReq.PayItem item = new PayItemReq.PayItem();
            item.order_id = order.order_id;
            item.pay_type = PayCenter.PAY_TYPE_YY;
            item.couponId = 0;
            // The order's own channel goes out as both ids, as the channel's pay dialog does.
            item.sid = order.sid;
            item.ssid = order.sid;
            item.uid = uid;
            req.orders[i] = item;
        }
        // Set before payCurrent so that the reply finds payReq and payIndex already in place.
        payReq = req;
        payIndex = 0;
        failedCount = 0;
        failedMsg = null;
        // Only finishBatch hides this loading view, whichever way the batch ends.
        showLoadingView("正在支付");
        payCurrent();
    }

    private void payCurrent() {
        // payIndex is in range here: submitPay starts at 0 only for a non-empty list, and payNext
        // checks the bound before calling.
        PayItemReq.PayItem item = payReq.orders[payIndex];
        MLog.info(TAG, "payCurrent order_id=" + item.order_id + " " + (payIndex + 1) + "/" + payReq.orders.length);
        CenterOrderCore.getInstance().payOrderForm(item.uid, item.sid, item.ssid, item.order_id, item.pay_type, item.couponId);
    }

    /**
     * Moves to the next order, or ends the batch after the last one.
     */
    private void payNext() {
        // With 3 orders, the reply for index 2 makes payIndex 3, which is not below 3, so the
        // batch ends.
        payIndex++;
        if (payIndex < payReq.orders.length) {
            payCurrent();
        } else {
            finishBatch();
        }
    }

    /**
     * All paid: the select list is closed too and this screen finishes. Otherwise the orders
     * still unpaid stay listed, so the user can pay them again.
     */
    private void finishBatch() {
        // Cleared first, so a late reply is dropped by the null checks in both result handlers.
        payReq = null;
        hideLoadingView();
        // Paying changed the balance, so it is asked for again before any next batch.
        SOrderCore.getInstance().queryUserBalance();
        if (failedCount == 0) {
            CommonToast.showText("支付成功");
            NotificationCenter.INSTANCE.getObserver(IChannelUIClient.class).onClosePatchSelectActivity();
            finish();
        } else {
            CommonToast.showText(TextUtils.isEmpty(failedMsg) ? "支付失败" : failedMsg);
        }
    }

    /**
     * Removes only the first order with this id; with no match, the list and total are just
     * redrawn.
     */
    private void removeOrder(String orderId) {
        for (int i = 0; i < orders.size(); i++) {
            if (TextUtils.equals(orders.get(i).order_id, orderId)) {
                orders.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        refreshTotalPrice();
    }

    @CoreEvent(SOrderClient.class)
    public void notifyUserBalanceRsp(UserBalanceBean bean) {
        // A null bean is ignored; a balance that is not a number is logged and the previous value
        // is kept.
        if (bean != null) {
            try {
                balance = Double.parseDouble(bean.balance);
            } catch (NumberFormatException e) {
                MLog.error(this, "notifyUserBalanceRsp NumberFormatException error : " + e);
            }
        }
    }

    /**
     * Replies naming another order than the one awaited (another screen's payment) are ignored; a
     * null reply counts as a failure of the awaited order.
     */
    @CoreEvent(ICenterOrderClient.class)
    public void payOrderResult(PayOrderEntity result) {
        MLog.info(TAG, "PayOrderEntity=" + (result != null ? result : "null"));
        if (payReq == null) {
            return;
        }
        // A reply with no order id is taken as the answer for this awaited order.
        String orderId = payReq.orders[payIndex].order_id;
        if (result != null && !TextUtils.isEmpty(result.order_id) && !TextUtils.equals(result.order_id, orderId)) {
            return;
        }
        // Result 0 means paid, and the order leaves the list; any other result, or a null reply,
        // counts as one failure and keeps its message.
        if (result != null && result.result == 0) {
            removeOrder(orderId);
        } else {
            failedCount++;
            failedMsg = result != null ? result.msg : null;
        }
        // The next order is sent only here, after a reply, so one request is out at a time.
        payNext();
    }

    /**
     * The request for the awaited order failed to go through; the rest of the batch is not sent.
     */
    @CoreEvent(ICenterOrderClient.class)
    public void payOrderResultError() {
        if (payReq == null) {
            return;
        }
        // The awaited order and every one after it count as failed: with 5 orders and payIndex 2,
        // failedCount grows by 3.
        failedCount += payReq.orders.length - payIndex;
        failedMsg = "支付失败，请检查网络";
        finishBatch();
    }

    private class PayOrderAdapter extends RecycleViewAdapterCompat {

        @Override
        public Object getItem(int position) {
            // The adapter reads orders directly, so every change to orders is followed by
            // notifyDataSetChanged, as in initData and removeOrder.
            return orders.get(position);
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        @Override
        public View onCreateItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(PatchOrderListActivity.this)
                    .inflate(R.layout.layout_batch_select_item, parent, false);
        }

        @Override
        public void onBindItem(RecycleViewAdapterCompat.ViewHolder holder, int position) {
            // The row of the select list, without its check box: every order here is paid.
            holder.findView(R.id.check_box).setVisibility(View.GONE);
            ImageView portraitImageView = (ImageView) holder.findView(R.id.iv_portrait);
            TextView nameTextView = (TextView) holder.findView(R.id.tv_name);
            TextView infoTextView = (TextView) holder.findView(R.id.tv_info);
            PriceView categoryNumPriceView = (PriceView) holder.findView(R.id.mCategoryNum);
            PriceView orderMoneyPriceView = (PriceView) holder.findView(R.id.mPriceView);

            // Rows are reused, so the texts and price views are reset before the fields that may
            // be missing are filled in.
            nameTextView.setText("");
            infoTextView.setText("");
            categoryNumPriceView.setPriceTextSize(12);
            categoryNumPriceView.setPriceTextColor(com.yy.core.R.color.color_999999);
            categoryNumPriceView.setPrice(11, 20, "");
            orderMoneyPriceView.setPriceTextSize(14);
            orderMoneyPriceView.setPriceMargins(DensityUtil.dip2px(getContext(), 2), DensityUtil.dip2px(getContext(), 4));

            QueryOrderResp.QueryOrderItem item = orders.get(position);
            ImageManager.getInstance().loadImage(item.logo,
                    portraitImageView, ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait);
            if (!FP.isEmpty(item.nickname)) {
                // Names longer than 10 characters show their first 10 followed by "...".
                nameTextView.setText(item.nickname.length() > 10 ? item.nickname.substring(0, 10) + "..." : item.nickname);
            }
            if (item.category_name != null) {
                infoTextView.setText(item.category_name);
                // Shows the unit price over 1000 and the amount: price "15000" and amount "2" give
                // "15.0 x2".
                double priceCategory = StringUtils.safeParseDouble(item.price) / 1000.0;
                categoryNumPriceView.setPrice(11, 20, priceCategory + " x" + item.amount);
            }
            // The row total is money over 1000: "30000" shows "30.0".
            orderMoneyPriceView.setPrice(11, 20, String.valueOf(StringUtils.safeParseDouble(item.money) / 1000.0));
        }
    }
}
