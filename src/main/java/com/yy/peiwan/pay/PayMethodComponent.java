/*
 * Shows a bottom payment sheet where the user picks balance, WeChat or Alipay and pays the amount
 * passed in for a category and target user. launch stores the host activity and the result
 * listener in static fields and passes the order data through fragment arguments; onCreateView
 * reads them, asks for the user's balance and restores the last used method. Balance payment goes
 * straight to placing an order, while WeChat and Alipay first pay through PayCenter and place the
 * order only when onPayResult sees code 9000. A placed order is then paid with
 * payMorningOrderForm, and its outcome reaches the listener through notifyPaySuccess or
 * notifyPayFailure, which both release shared state and dismiss the sheet.
 */
package com.yy.peiwan.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.PriceUtls;
import com.yy.core.R;
import com.yy.core.auth.AuthCore;
import com.yy.core.centerorder.CenterOrderCore;
import com.yy.core.centerorder.ICenterOrderClient;
import com.yy.core.centerorder.PayOrderEntity;
import com.yy.core.centerorder.PlaceOrderEntity;
import com.yy.core.morning.MorningManager;
import com.yy.core.pay.PayCenter;
import com.yy.core.pay.PayCenterBroadcast;
import com.yy.core.pay.PayCenterResult;
import com.yy.core.pay.PaySwitch;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.SOrderPref;
import com.yy.core.speedorder.bean.UserBalanceBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.peiwan.baseui.BasePopupComponent;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.ViewUtils;
import com.yy.peiwan.widget.PriceView;

/** 支付页面*/
public class PayMethodComponent extends BasePopupComponent implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private static final String TAG = PayMethodComponent.class.getSimpleName();
    private View rootView;

    /**
     * Static so launch can set it before the fragment instance exists; the recharge dialog
     * navigates with it and release sets it back to null.
     */
    private static Activity hostActivity;

    private long categoryId, targetUid;
    /**
     * needMoney comes from the arguments; balance stays 0 until notifyUserBalanceRsp parses a
     * reply, so a balance submit made before that reply compares against 0.
     */
    double needMoney, balance;
    private int sex;

    PriceView needPayMoneyView, balanceView;
    TextView payAllText;

    /**
     * These values are also stored in and read back from SOrderPref as the remembered method, so
     * changing them changes how an already saved choice is restored.
     */
    private static final int PAY_METHOD_BALANCE = 1;//支付方式: 余额支付
    private static final int PAY_METHOD_WEIXIN = 2;//支付方式: 微信支付
    private static final int PAY_METHOD_ZHIFUBAO = 3;//支付方式: 支付宝支付

    private CheckBox weixinCheckBox, zhifubaoCheckBox, balanceCheckBox;
    /**
     * Static for the same reason as hostActivity; the notify methods call it only when it is not
     * null.
     */
    private static MorningManager.MorningPayListener morningPayListener;
    /**
     * Kept in step with the checked box by the select methods and onCheckedChanged; submitPay acts
     * on whatever value it holds at that moment.
     */
    private int selectedPayType = PAY_METHOD_BALANCE;

    /**
     * Static fields are assigned before the popup is shown, so the new instance can read them; the
     * four order values travel in the Bundle under keys that onCreateView reads back.
     */
    public static void launch(Activity hostActivity, FragmentManager fragmentManager, long categoryId,long uid,double money, int sex, MorningManager.MorningPayListener morningPayListener) {
        PayMethodComponent.hostActivity = hostActivity;
        PayMethodComponent.morningPayListener = morningPayListener;
        Bundle data = new Bundle();
        data.putInt("extra_sex", sex);
        data.putLong("extra_category_id", categoryId);
        data.putLong("extra_uid", uid);
        data.putDouble("extra_need_money", money);
        ViewUtils.showPopupFragment(hostActivity, fragmentManager, data, PayMethodComponent.class, "pay_method_component");
    }

    /**
     * 通知支付页面支付成功
     */
    private void notifyPaySuccess(){
        // release runs before the listener call, so the sheet is already being dismissed when the
        // listener hears of the result.
        release();
        if(morningPayListener!=null){
            morningPayListener.onPayStart();
        }
    }

    /**
     * 通知支付页面支付失败
     * @param payMsg 支付失败原因
     */
    private void notifyPayFailure(String payMsg){
        release();
        if(morningPayListener!=null){
            morningPayListener.onPayFinished(payMsg);
        }
    }

    /**
     * 释放资源
     */
    private void release(){
        // Clears the static activity, unhooks the MorningManager pay listener and drops its
        // singleton, then dismisses with state loss allowed so it also works after the host has
        // saved its state.
        hostActivity= null;
        MorningManager.getInstance().setPayListener(null);
        MorningManager.instance = null;
        dismissAllowingStateLoss();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fullscreen theme without title is applied here; onCreateDialog then reshapes the
        // window into a bottom sheet.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window is anchored to the bottom, full width and wrap height, with a transparent
        // background, a half dim behind it and cancel on an outside touch.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount=0.5f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the ids and amount stay 0 and sex stays 0.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            categoryId = bundle.getLong("extra_category_id");
            targetUid = bundle.getLong("extra_uid");
            needMoney = bundle.getDouble("extra_need_money");
            sex = bundle.getInt("extra_sex");
        }
        rootView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.pay_method_layout, container, false);
        weixinCheckBox = (CheckBox) rootView.findViewById(com.yy.mobile.plugin.main.R.id.weixin_select);
        zhifubaoCheckBox = (CheckBox) rootView.findViewById(com.yy.mobile.plugin.main.R.id.zhifubao_select);
        balanceCheckBox = (CheckBox) rootView.findViewById(com.yy.mobile.plugin.main.R.id.left_money_select);
        payAllText = (TextView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.pay_all_tv);

        needPayMoneyView = (PriceView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.mNeedPayMoneyView);
        needPayMoneyView.setPriceTextSize(20);
        needPayMoneyView.initPriceStyle();
        needPayMoneyView.setPriceMargins(DensityUtil.dip2px(getContext(), 2.0f), DensityUtil.dip2px(getContext(), 4.0f));
        // The amount is formatted by PriceUtls before display; the balance view is filled later,
        // when the balance reply arrives.
        needPayMoneyView.setPrice(11, 21, PriceUtls.formatPrice(needMoney));

        balanceView = (PriceView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.mBalanceView);
        balanceView.setPriceTextSize(16);
        balanceView.setPriceMargins(DensityUtil.dip2px(getContext(), 2.0f), DensityUtil.dip2px(getContext(), 2.0f));
        balanceView.setPriceTextColor(R.color.color_1d1d1d);

        // Listeners are attached before initDefaultSelection, so the default check already runs
        // the mutual exclusion in onCheckedChanged.
        weixinCheckBox.setOnCheckedChangeListener(this);
        zhifubaoCheckBox.setOnCheckedChangeListener(this);
        balanceCheckBox.setOnCheckedChangeListener(this);

        // Order matters: the views must be bound first, since the select methods called by
        // initDefaultSelection touch all three boxes.
        loadData();
        setupClickListeners();
        initDefaultSelection();

        return rootView;
    }

    private void loadData(){
        requestUserBalance();
    }

    public void setupClickListeners() {
        payAllText.setOnClickListener(this);
        rootView.findViewById(com.yy.mobile.plugin.main.R.id.weixin_rly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectWeixin();
            }
        });

        rootView.findViewById(com.yy.mobile.plugin.main.R.id.zhifubao_rly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectZhifubao();
            }
        });
        rootView.findViewById(com.yy.mobile.plugin.main.R.id.left_money_rly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBalance();
            }
        });
    }


    /**
     * 默认选择支付方式
     */
    private void initDefaultSelection() {
        // A saved 1 selects balance and a saved 3 selects Alipay; a saved 2 or any other value
        // selects WeChat when PaySwitch is enabled, otherwise hides the WeChat row and its divider
        // and selects Alipay.
        switch (SOrderPref.getInstance().getPayMethod()) {
            case PAY_METHOD_BALANCE:
                selectBalance();
                break;
            case PAY_METHOD_WEIXIN:
                if (PaySwitch.getInstance().isEnabled()) {
                    selectWeixin();
                } else {
                    rootView.findViewById(com.yy.mobile.plugin.main.R.id.weixin_rly).setVisibility(View.GONE);
                    rootView.findViewById(R.id.line1).setVisibility(View.GONE);
                    selectZhifubao();
                }
                break;
            case PAY_METHOD_ZHIFUBAO:
                selectZhifubao();
                break;
            default:
                if (PaySwitch.getInstance().isEnabled()) {
                    selectWeixin();
                } else {
                    rootView.findViewById(com.yy.mobile.plugin.main.R.id.weixin_rly).setVisibility(View.GONE);
                    rootView.findViewById(R.id.line1).setVisibility(View.GONE);
                    selectZhifubao();
                }
                break;
        }
    }

    /**
     * setChecked(true) also fires onCheckedChanged, which assigns the same type again and unchecks
     * the other two boxes a second time without harm.
     */
    private void selectBalance() {
        selectedPayType = PAY_METHOD_BALANCE;
        weixinCheckBox.setChecked(false);
        zhifubaoCheckBox.setChecked(false);
        balanceCheckBox.setChecked(true);
    }

    private void selectZhifubao() {
        selectedPayType = PAY_METHOD_ZHIFUBAO;
        weixinCheckBox.setChecked(false);
        zhifubaoCheckBox.setChecked(true);
        balanceCheckBox.setChecked(false);
    }

    private void selectWeixin() {
        selectedPayType = PAY_METHOD_WEIXIN;
        zhifubaoCheckBox.setChecked(false);
        balanceCheckBox.setChecked(false);
        weixinCheckBox.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        if (v == payAllText) {
            submitPay();
        }
    }

    /**
     * 提交支付
     */
    private void submitPay() {
        if (!AuthCore.getInstance().isAutoLoginEnabled()) {
            NavigationUtils.toLogin(getContext());
            return;
        }
        // onCheckedChanged ignores unchecks, so tapping the checked box itself can leave all three
        // boxes empty while selectedPayType keeps its old value; this check stops a submit in that
        // state.
        if (!(zhifubaoCheckBox.isChecked() || weixinCheckBox.isChecked() || balanceCheckBox.isChecked())) {
            CommonToast.showText("请选择支付方式");
            return;
        }

        // The method is remembered as soon as the user submits, before any payment outcome is
        // known.
        SOrderPref.getInstance().setPayMethod(selectedPayType);

        if (selectedPayType == PAY_METHOD_BALANCE) {
            // For needMoney 30.0 and balance 25.5 the recharge dialog opens and no order is made;
            // with balance exactly 30.0 the test is false and createOrder runs.
            if(needMoney>balance){
                getDialogManager().showOkCancelDialog(getString(R.string.str_money_not_enough),"去充值","取消",true, new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel2() {

                    }

                    @Override
                    public void onOk() {
                        NavigationUtils.toMoneyBag(hostActivity);
                    }
                });
            }else {
                createOrder();
            }

        } else if (selectedPayType == PAY_METHOD_ZHIFUBAO) {
            // Both third party paths charge needMoney in yuan; the outcome comes back through
            // onPayResult, which places the order only on code 9000.
            PayCenter.getInstance().pay(PayCenter.PayType.ZFB_TYP, PayCenter.PayMethod.PM_WAP_AND_APP, needMoney, PayCenter.PayUnit.YUAN);
        } else if (selectedPayType == PAY_METHOD_WEIXIN) {
            PayCenter.getInstance().pay(PayCenter.PayType.WebChat_Type, PayCenter.PayMethod.PM_WAP_AND_APP, needMoney, PayCenter.PayUnit.YUAN);
        }
    }

    /**
     * 创建订单
     */
    public void createOrder() {
        // Builds a single unit order from the arguments and the logged in uid; the reply arrives
        // asynchronously in onPlaceOrderResult or onPlaceOrderResultError.
        final long uid  = AuthCore.getInstance().getUid();
        PayCenter.OrderInfo orderInfo  = new PayCenter.OrderInfo();
        orderInfo.type=0;
        orderInfo.buyAmount=1;
        orderInfo.servicerUid=targetUid;
        orderInfo.categoryId=categoryId;
        orderInfo.userAgent="android";
        orderInfo.userUid=uid;
        orderInfo.payChannelSId=0;
        orderInfo.payChannelSsId=0;
        MLog.info(TAG, "createOrder orderInfo =" + orderInfo);
        CenterOrderCore.getInstance().placeOrder(orderInfo);
    }

    /**
     * 请求用户余额
     */
    public void requestUserBalance(){
        // The reply arrives asynchronously through notifyUserBalanceRsp.
        SOrderCore.getInstance().queryUserBalance();
    }


    @CoreEvent(SOrderClient.class)
    public void notifyUserBalanceRsp(UserBalanceBean userBalanceBean) {//余额请求返回
        // If parsing throws, balance keeps its previous value while the view still shows the raw
        // string from the reply.
        if (userBalanceBean != null) {
            try {
                balance = Double.parseDouble(userBalanceBean.balance);
            } catch (NumberFormatException e) {
                MLog.error(this, "notifyUserBalanceRsp NumberFormatException error : " + e);
            }
            if(balanceView!=null){
                balanceView.setPrice(11, 20, userBalanceBean.balance);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MLog.debug(TAG, "onDestroyView");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checks are handled; the setChecked(false) calls below re-enter this method with
        // false and fall through, which keeps the calls from looping.
        if (isChecked) {
            if (buttonView == weixinCheckBox) {
                selectedPayType = PAY_METHOD_WEIXIN;
                zhifubaoCheckBox.setChecked(false);
                balanceCheckBox.setChecked(false);
            } else if (buttonView == zhifubaoCheckBox) {
                selectedPayType = PAY_METHOD_ZHIFUBAO;
                weixinCheckBox.setChecked(false);
                balanceCheckBox.setChecked(false);
            } else if (buttonView == balanceCheckBox) {
                selectedPayType = PAY_METHOD_BALANCE;
                weixinCheckBox.setChecked(false);
                zhifubaoCheckBox.setChecked(false);
            }
        }
    }

    @CoreEvent(PayCenterBroadcast.class)
    public void onPayResult(int code, String result, PayCenterResult payCenterResult) {
        MLog.info(TAG, "onPayResult code =" + code + ", result = " + result);
        // Any code other than 9000 or -1 is only logged; the sheet stays open and the listener is
        // not called.
        if (code == 9000) {//支付成功，创建订单
            createOrder();
        } else if (code == -1) {
            CommonToast.showText(result);
            notifyPayFailure(result);
        }
    }

    /** 约会支付结果 */
    @CoreEvent(ICenterOrderClient.class)
    public void payMorningOrderResult(PayOrderEntity payOrderEntity) {
        MLog.info(TAG, "payOrderResult PayOrderEntity =" + payOrderEntity);
        if (payOrderEntity != null) {
            // Result 0 is treated as success; any other result reports the entity's message to the
            // listener while the toast shows a fixed failure text.
            if (payOrderEntity.result == 0) {
                CommonToast.showText("支付成功");
                notifyPaySuccess();
            } else {
                notifyPayFailure(payOrderEntity.msg);
                CommonToast.showText("支付失败");
            }
        } else {
            notifyPayFailure("支付失败");
            CommonToast.showText("支付失败");
        }
    }

    /**下单结果*/
    @CoreEvent(ICenterOrderClient.class)
    public void onPlaceOrderResult(PlaceOrderEntity placeOrderEntity) {
        MLog.info(TAG, "onPlaceOrderResult PlaceOrderEntity =" + placeOrderEntity);
        if (placeOrderEntity != null) {
            if (placeOrderEntity.result == 0) {
                // With result 0 and an empty order id nothing is paid or reported, and the sheet
                // stays open.
                if (!TextUtils.isEmpty(placeOrderEntity.orderId)) {
                    startPayOrder(placeOrderEntity.orderId, 0, 0, 0,sex);
                }
            } else {
                MLog.info("OrderActivity", "onPlaceOrderResult result = " + placeOrderEntity.result);
                CommonToast.showText("" + placeOrderEntity.msg);
                notifyPayFailure(placeOrderEntity.msg);
            }
        } else {
            notifyPayFailure("创建订单失败");
            CommonToast.showText("创建订单失败");
        }
    }

    @CoreEvent(ICenterOrderClient.class)
    public void onPlaceOrderResultError() {
        CommonToast.showText("创建订单失败，请检查网络");
        notifyPayFailure("创建订单失败，请检查网络");
    }

    @CoreEvent(ICenterOrderClient.class)
    public void payMorningOrderResultError() {
        notifyPayFailure("支付失败，请检查网络");
        CommonToast.showText("支付失败，请检查网络");
    }

    /**
     * 支付订单
     */
    public void startPayOrder(String orderId, long freeCount, long creditMoney, long getPayCredit, int sex) {
        // The uid is read again at pay time rather than taken from createOrder; the result arrives
        // in payMorningOrderResult or payMorningOrderResultError.
        CenterOrderCore.getInstance().payMorningOrderForm(AuthCore.getInstance().getUid(), freeCount, creditMoney, orderId, 1, getPayCredit, sex);
    }
}
