/*
 * Payment step of a speed order: it shows the per-round price, the round count, the
 * coupon-adjusted total and the user's balance, lets the user pick one of three pay methods, and
 * submits the order. Creating the view reads the price and order id from the hosting
 * BaseSOActivity's gameContent, wires the views, restores the saved pay method, and asks for the
 * balance and the coupons. Those answers arrive later as CoreEvent callbacks, which recompute the
 * total and decide whether paying by balance may be chosen. Submitting either places the order
 * directly or starts an external payment whose result event calls placeOrder. A successful submit
 * response moves on to SpeedRadarFragment.
 */
package com.yy.peiwan.order.speedorder.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.StringUtils;
import com.yy.core.auth.AuthCore;
import com.yy.core.coupon.ICouponNotify;
import com.yy.core.coupon.bean.CouponBean;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.pay.PayCenter;
import com.yy.core.pay.PayCenterBroadcast;
import com.yy.core.pay.PayCenterResult;
import com.yy.core.pay.PaySwitch;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.SOrderPref;
import com.yy.core.speedorder.bean.ASubmitOrderBean;
import com.yy.core.speedorder.bean.UserBalanceBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.core.speedorder.core.SOrderManager;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.coupon.CouponItemView;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.order.speedorder.presenter.SpeedPayPresenter;
import com.yy.peiwan.order.speedorder.view.base.BaseSOActivity;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.timepickview.NumChoosePopupWindow;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedPayFragment extends BaseMvpFragment implements View.OnClickListener {
    private TextView gameAmountTv;
    private TextView priceTv;
    private TextView totalPriceTv;
    private TextView leftMoneyTv;
    private TextView submitBtn;
    private CheckBox zhifubaoSelect;
    private CheckBox leftMoneySelect;
    private CheckBox wechatSelect;
    private CouponItemView couponView;
    private ImageView moreNumIv;

    private RelativeLayout zhifubaoRly;
    private RelativeLayout leftMoneyRly;
    private RelativeLayout wechatPayRly;

    private View rootView;


    private int payType;// 1 余额 2微信 3支付宝

    /**
     * Balance from the last balance response. It stays 0 until that response arrives, so before
     * then submitOrder refuses balance payment for any positive amount.
     */
    float balance;
    /**
     * Price of one round, taken from gameContent; it stays 0 when the activity has none. Every
     * total is price * round, minus the coupon amount when a coupon is set.
     */
    double price = 0;
    /**
     * Round count picked in the number popup. It starts at 1, matching the "1" that
     * updateAmountViews writes.
     */
    int round = 1;
    /**
     * Order id from gameContent, used only when binding coupons. The payment remark uses the
     * activity's own orderId instead.
     */
    int orderId = 0;

    /**
     * Coupon currently applied, set by updateAmountViews and onCouponChange; null means no
     * discount. Its amount is subtracted from every total, and its couponId is added to the order
     * JSON in placeOrder.
     */
    private CouponBean selectedCoupon;

    public static final int CLICK_INTERVAL_MS = 1500;
    /**
     * Time of the last accepted submit click, in epoch milliseconds. Ignored clicks do not move
     * it, so the 1500 ms window is always measured from an accepted click.
     */
    private long lastClickTime = 0;

    /**
     * Starts on pay type 2, the same value selectWechat sets, until initPayType applies the saved
     * choice.
     */
    public SpeedPayFragment() {
        this.payType = 2;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createSpeedPayPresenter();
    }

    public static SpeedPayFragment newInstance() {
        return new SpeedPayFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_speed_pay, container, false);

        // Price and orderId must be read before updateAmountViews, which prints the price and
        // binds a coupon for it. When gameContent is null, both stay 0.
        if (((BaseSOActivity) getActivity()).gameContent != null) {
            price = ((BaseSOActivity) getActivity()).gameContent.price;
            orderId = ((BaseSOActivity) getActivity()).gameContent.id;
        }
        initViews(rootView);
        // Must follow initViews, because it writes to the text views and couponView found there.
        // The balance and coupon requests after it are answered asynchronously through the
        // CoreEvent handlers below.
        updateAmountViews();
        requestUserBalance();
        CouponManager.getInstance().refreshCoupons();
        SOrderManager.getInstance().setOrderStatus(101);
        return rootView;
    }

    private void initViews(View rootView) {
        gameAmountTv = rootView.findViewById(R.id.game_amount_tv);
        priceTv = rootView.findViewById(R.id.price_tv);
        totalPriceTv = rootView.findViewById(R.id.total_price_tv);
        leftMoneyTv = rootView.findViewById(R.id.left_money_tv);
        submitBtn = rootView.findViewById(R.id.submit_btn);

        moreNumIv = rootView.findViewById(R.id.more_num);

        zhifubaoRly = rootView.findViewById(R.id.zhifubao_rly);
        leftMoneyRly = rootView.findViewById(R.id.left_money_rly);
        zhifubaoSelect = rootView.findViewById(R.id.zhifubao_select);
        leftMoneySelect = rootView.findViewById(R.id.left_money_select);
        wechatSelect = rootView.findViewById(R.id.wechatplay_select);
        couponView = rootView.findViewById(R.id.couponView);
        wechatPayRly = rootView.findViewById(R.id.wechatpay_rly);

        // The rows get click listeners twice in this method. For zhifubaoRly and leftMoneyRly, the
        // later setOnClickListener(this) replaces these anonymous listeners; both routes call the
        // same select methods.
        wechatPayRly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWechat();
            }
        });
        rootView.findViewById(R.id.zhifubao_rly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectZhifubao();
            }
        });
        rootView.findViewById(R.id.left_money_rly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLeftMoney();
            }
        });


        rootView.findViewById(R.id.more_num_rly).setOnClickListener(this);

        zhifubaoRly.setOnClickListener(this);
        leftMoneyRly.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        zhifubaoSelect.setOnClickListener(this);
        leftMoneySelect.setOnClickListener(this);
        wechatSelect.setOnClickListener(this);

        // With PaySwitch off, the WeChat row and its separator line are hidden. initPayType then
        // avoids selecting WeChat in its case 2 and default branches.
        if (!PaySwitch.getInstance().isEnabled()){
            rootView.findViewById(R.id.wechatpay_rly).setVisibility(View.GONE);
            rootView.findViewById(com.yy.core.R.id.line1).setVisibility(View.GONE);
        }
        // Runs after every checkbox is found, because each select method sets all three
        // checkboxes.
        initPayType();
        ((BaseSOActivity) getActivity()).initViews();
    }

    /**
     * Shows round count 1 and the single-round price; for example, price 10.0 gives "¥10.0/局". The
     * coupon is bound for the price truncated to a long, so 9.9 is passed as 9.
     */
    private void updateAmountViews() {
        gameAmountTv.setText("1");
        priceTv.setText("¥" + price + "/局");
        totalPriceTv.setText("¥" + price);
        selectedCoupon = couponView.bindCoupon(orderId, (long) price);
    }

    public void requestUserBalance() {
        SOrderCore.getInstance().queryUserBalance();
    }

    /**
     * Handles the balance response: it stores the balance, then recomputes the total and the
     * balance-row clickability. The total is price * round minus the coupon, floored at 0. For
     * example, price 20 with round 2 and a 50 coupon gives -10, which is shown as ¥0.0. A null
     * bean changes nothing.
     */
    @CoreEvent(SOrderClient.class)
    public void notifyUserBalanceRsp(UserBalanceBean bean) {
        if (bean == null) {
            return;
        }
        leftMoneyTv.setText("余额 ¥" + bean.balance);
        this.balance = Float.valueOf(bean.balance);
        if (selectedCoupon != null) {
            double left = price * round - selectedCoupon.amount;
            left = left >= 0 ? left : 0;
            totalPriceTv.setText("¥" + left);
            updateLeftMoneyClickable(left);
        } else {
            totalPriceTv.setText("¥" + price * round);
            updateLeftMoneyClickable(price * round);
        }
    }

    /**
     * Restores the pay method saved by submitOrder. Values 1 and 3 are selected as they are, even
     * if the balance later proves too small. Value 2, or any unknown value, selects WeChat, or
     * Alipay when PaySwitch is off.
     */
    private void initPayType() {
        switch (SOrderPref.getInstance().getPayMethod()) {
            case 1:
                selectLeftMoney();
                break;
            case 2:
                if (PaySwitch.getInstance().isEnabled()) {
                    selectWechat();
                } else {
                    wechatPayRly.setVisibility(View.GONE);
                    selectZhifubao();
                }
                break;
            case 3:
                selectZhifubao();
                break;
            default: {
                if (PaySwitch.getInstance().isEnabled()){
                    selectWechat();
                }else {
                    selectZhifubao();
                    wechatPayRly.setVisibility(View.GONE);
                }

            }
        }
    }

    protected SpeedPayPresenter createSpeedPayPresenter() {
        return new SpeedPayPresenter();
    }

    /**
     * Handles submit, the three pay-method rows and checkboxes, and the round-count row. Each
     * pay-method id maps to the same select method as its row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // The statistic report and the reset of the last start time run on every submit
                // click, before the network check and the debounce. SpeedRadarFragment then sees
                // an elapsed time far above 30 s and restarts its countdown from now.
                HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(),"0601","0002");
                SOrderPref.getInstance().setLastStartTime(0);
                if(checkNetworkAndToast()){
                    Calendar cl = Calendar.getInstance();
                    long curTime = cl.getTimeInMillis(); // 当前时间毫秒

                    // Debounce: with an accepted click at t=1000, a click at t=2000 (1000 ms
                    // later) is only logged, while one at t=2600 (1600 ms) submits. A gap of
                    // exactly 1500 ms is rejected.
                    if (curTime - lastClickTime > CLICK_INTERVAL_MS) {
                        lastClickTime = curTime;
                        submitOrder();
                    }else{
                        MLog.info(this, "dev onclick fast");
                    }
                }
                break;
            case R.id.zhifubao_rly:
            case R.id.zhifubao_select:
                selectZhifubao();
                break;
            case R.id.left_money_rly:
            case R.id.left_money_select:
                selectLeftMoney();
                break;
            case R.id.wechatpay_rly:
            case R.id.wechatplay_select:
                selectWechat();
                break;
            case R.id.more_num_rly:
                showNumChoosePopup();
                break;
        }
    }

    /**
     * Opens the round-count popup, seeded with the count parsed from gameAmountTv. Picking a
     * number updates round and the label, rebinds the coupon for the new amount, and tells
     * SpeedOrderProcessActivity the new round. In the rebinding, price is cast to long before the
     * multiply, so 9.9 × 3 passes 27.
     */
    private void showNumChoosePopup() {
        NumChoosePopupWindow numChoosePopup = new NumChoosePopupWindow(getActivity(), StringUtils.safeParseInt(gameAmountTv.getText().toString()));
        numChoosePopup.setListener(new NumChoosePopupWindow.OnNumSelectListener() {
            @Override
            public void onNumSelected(int num) {
                round = num;
                gameAmountTv.setText(num + "");
                couponView.bindCoupon(orderId, (long) price * round);
                ((SpeedOrderProcessActivity) getActivity()).showRound(round);
            }
        });
        numChoosePopup.showAtLocation(gameAmountTv, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only the balance row and its checkbox become unclickable when the amount exceeds the
     * balance; an equal amount stays allowed, so 30 against a balance of 30 is clickable. An
     * existing balance selection is not cleared here, which is why submitOrder checks the balance
     * again.
     */
    private void updateLeftMoneyClickable(double left) {
        if (left > balance) {
            leftMoneyRly.setClickable(false);
            leftMoneySelect.setClickable(false);
        } else {
            leftMoneyRly.setClickable(true);
            leftMoneySelect.setClickable(true);
        }
    }

    /**
     * Each select method checks exactly one box and sets the matching payType. submitOrder reads
     * both the boxes and payType.
     */
    private void selectZhifubao() {
        payType = 3;
        zhifubaoSelect.setChecked(true);
        leftMoneySelect.setChecked(false);
        wechatSelect.setChecked(false);
    }

    private void selectLeftMoney() {
        payType = 1;
        zhifubaoSelect.setChecked(false);
        leftMoneySelect.setChecked(true);
        wechatSelect.setChecked(false);
    }

    private void selectWechat() {
        payType = 2;
        zhifubaoSelect.setChecked(false);
        leftMoneySelect.setChecked(false);
        wechatSelect.setChecked(true);
    }

    /**
     * Without auto-login, the user is sent to login and nothing is submitted. With no box checked,
     * only a toast is shown. Otherwise the choice is saved for initPayType on the next visit.
     */
    private void submitOrder() {
        if (!AuthCore.getInstance().isAutoLoginEnabled()) {
            NavigationUtils.toLogin(getContext());
        } else {
            if (!zhifubaoSelect.isChecked() && !leftMoneySelect.isChecked() && !wechatSelect.isChecked()) {
                CommonToast.showText("请选择支付方式");
            } else {
                SOrderPref.getInstance().setPayMethod(payType);
                // Balance path: for example, price 15 with round 2 and a 5 coupon gives 25.
                // Against a balance of 20 this shows the insufficient-balance toast and switches
                // the selection to Alipay without submitting; against 25 or more, the order is
                // placed at once.
                if (payType == 1) {
                    double pay = price * round;
                    if (selectedCoupon != null) {
                        pay = pay - selectedCoupon.amount;
                    }
                    if (pay > balance) {
                        CommonToast.showText("余额不足请充值");
                        selectZhifubao();
                    } else {
                        placeOrder();
                    }
                } else {
                    // External path: a coupon that covers the whole amount (pay <= 0) places the
                    // order with no payment. Otherwise the remaining amount, in yuan, goes to
                    // PayCenter with the activity's orderId as the remark. The outcome comes back
                    // through onPayResult.
                    double pay = price * round;
                    if (selectedCoupon != null) {
                        pay = pay - selectedCoupon.amount;
                        if (pay <= 0) {
                            placeOrder();
                            return;
                        }
                    }
                    // payType 2 selects WeChat; any other value reaching this branch, which is 3
                    // from selectZhifubao, selects Alipay.
                    PayCenter.PayType curPayType = PayCenter.PayType.WebChat_Type;
                    if (payType == 2){
                        curPayType = PayCenter.PayType.WebChat_Type;
                    }else{
                        curPayType = PayCenter.PayType.ZFB_TYP;
                    }
                    PayCenter.getInstance().payWithRemark(curPayType, PayCenter.PayMethod.PM_WAP_AND_APP, pay, 
                            PayCenter.PayUnit.YUAN,  "" + ((SpeedOrderProcessActivity) getActivity()).orderId);
                }
            }
        }
    }

    /**
     * Shows a loading state, adds round and the optional couponId to the JSON object returned by
     * SOrderManager, and submits it. The loading state is cleared in aSubmitOrderRsp. A
     * JSONException is only logged, and the order is still submitted with whatever fields were
     * added.
     */
    public void placeOrder() {
        showLoading("支付中...");
        JSONObject orderJson = SOrderManager.getInstance().getOrderJson();
        try {
            orderJson.put("round", round);
            if (selectedCoupon != null) {
                orderJson.put("couponId", selectedCoupon.couponId);
            }
        } catch (JSONException e) {
            MLog.debug(this, "error:" + e.toString());
        }
        SOrderCore.getInstance().submitOrder(orderJson);
    }

    /**
     * Runs on the UI thread whenever the chosen coupon changes, and repeats the total and
     * clickability calculation of notifyUserBalanceRsp. A null coupon restores the undiscounted
     * price * round.
     */
    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onCouponChange(CouponBean couponBean) {
        selectedCoupon = couponBean;
        if (selectedCoupon != null) {
            double left = price * round - selectedCoupon.amount;
            left = left >= 0 ? left : 0;
            totalPriceTv.setText("¥" + left);
            updateLeftMoneyClickable(left);
        } else {
            totalPriceTv.setText("¥" + price * round);
            updateLeftMoneyClickable(price * round);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Response code 9000 places the order and -1 shows the cancelled toast. Any other code is
     * ignored, leaving the user on this screen.
     */
    @CoreEvent(PayCenterBroadcast.class)
    public void onPayResult(int responseCode, String desc , PayCenterResult weChatPayResult) {
        if(responseCode == 9000){
            placeOrder();
        }else if(responseCode == -1){
            CommonToast.showText("支付已取消，请重新支付");
        }
    }


    /**
     * Hides the loading state for every response, including a null bean. A result of 0 reports the
     * statistic, marks the order status, toasts success, and opens SpeedRadarFragment without
     * arguments, so that fragment runs with presentType 0. Any other result shows the server
     * message.
     */
    @CoreEvent(SOrderClient.class)
    public void aSubmitOrderRsp(ASubmitOrderBean bean) {
        hideLoading();
        if (bean != null) {
            if (bean.result == 0) {
                HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(),"0601","0003");
                SOrderManager.getInstance().setOrderStatus(100);
                CommonToast.showText("订单支付成功");
                ((BaseSOActivity) getActivity()).navigateTo(SpeedRadarFragment.class, SpeedRadarFragment.class.getSimpleName(), null);
            } else {
                CommonToast.showText(bean.msg);
            }
        }
    }
}
