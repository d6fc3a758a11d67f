/*
 * Shows a bottom payment sheet where the user picks balance, WeChat or zhifubao to pay for one
 * unit of a provider's category, then reports the outcome to a static IPayResultListener. Opening
 * the view requests the coupon list and the balance. The coupon event triggers a skill-page
 * request whose reply prices the order, subtracts a matching coupon and unlocks the pay button.
 * Balance or zero-amount payments place the order directly, while the others go through PayCenter
 * first. A placed order triggers the pay request, whose result closes the sheet, though a WeChat
 * success waits for a polling timer.
 */
package com.yy.peiwan.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.PriceUtls;
import com.yy.core.R;
import com.yy.core.auth.AuthCore;
import com.yy.core.centerorder.CenterOrderCore;
import com.yy.core.centerorder.ICenterOrderClient;
import com.yy.core.centerorder.PayOrderEntity;
import com.yy.core.centerorder.PlaceOrderEntity;
import com.yy.core.coupon.ICouponNotify;
import com.yy.core.coupon.bean.CouponBean;
import com.yy.core.ent.peiwan.protocols.GetPeipeiInfoByUidResp.Category;
import com.yy.core.pay.PayCenter;
import com.yy.core.pay.PayCenterBroadcast;
import com.yy.core.pay.PayCenterResult;
import com.yy.core.pay.PaySwitch;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.SkillInfo;
import com.yy.core.profile.bean.SkillPageInfo;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.SOrderPref;
import com.yy.core.speedorder.bean.UserBalanceBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.BasePopupComponent;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.RxTimerUtil;
import com.yy.peiwan.util.ViewUtils;
import com.yy.peiwan.widget.PriceView;

import java.util.Iterator;
import java.util.List;

/**
 * <p> 支付方式选择
 */
public class PayDialogComponent extends BasePopupComponent implements View.OnClickListener, CompoundButton.OnCheckedChangeListener  {

    /**
     * Used as three mutually exclusive options; onCheckedChanged and the select methods keep at
     * most one checked.
     */
    private CheckBox weixinCheckBox;
    private CheckBox zhifubaoCheckBox;
    private CheckBox balanceCheckBox;
    private TextView payAllButton;
    private PriceView balanceView;
    private PriceView needPayView;

    /**
     * Parsed from the balance event; stays 0 until a parsable balance arrives, so a balance
     * payment before then shows the recharge prompt.
     */
    private double balance;
    /**
     * Amount left after any coupon, clamped to at least 0; 0 skips the external payment and places
     * the order at once.
     */
    private double needPayAmount;
    private int payMethod = PAY_TYPE_BALANCE;

    /**
     * These values are written to SOrderPref and compared when read back, so changing them alters
     * how stored choices are interpreted.
     */
    private static final int PAY_TYPE_BALANCE = 0x01;
    private static final int PAY_TYPE_WEIXIN = 0x02;
    private static final int PAY_TYPE_ZHIFUBAO = 0x03;

    private View rootView;
    /**
     * Starts from the launch arguments; 0 is replaced by the first category's id in findCategory,
     * and the result is used for coupon matching and the order.
     */
    private long categoryId;
    private long uid;
    private CouponBean selectedCoupon;
    private long couponId;
    /**
     * True from the initial requests until a skill-page reply for this uid is processed; while
     * set, the pay button only shows a toast.
     */
    private boolean dataChecking;
    /**
     * Static, so each launch overwrites it and closeDialog clears it; the recharge prompt uses it
     * to open the money bag.
     */
    private static Activity hostActivity;
    /**
     * Static and shared by every instance; the most recent launch wins and onDestroyView clears
     * it.
     */
    private static IPayResultListener listener;

    /**
     * Set by the WeChat success event; combined with payDone by the polling timer.
     */
    private boolean weixinPaySucceeded;
    private boolean payDone;
    private String orderId;

    /**
     * The listener and host are stored even when from is not a BaseActivity, but the fragment is
     * only shown for a BaseActivity.
     */
    public static void launch(final Activity from, long uid, long categoryId, long couponId, IPayResultListener listener) {
        hostActivity = from;
        PayDialogComponent.listener = listener;
        if (from instanceof BaseActivity) {
            Bundle mArguments = new Bundle();
            mArguments.putLong("extra_uid", uid);
            mArguments.putLong("extra_category_id", categoryId);
            mArguments.putLong("extra_coupon_id", couponId);
            final FragmentManager fm = ((BaseActivity) from).getSupportFragmentManager();
            ViewUtils.showPopupFragment(from, fm, mArguments, PayDialogComponent.class, "pay_method_component");
        }
    }

    /**
     * Dismisses before notifying, so the listener sees a closed sheet; notifyPaySuccess is the
     * variant that leaves it open.
     */
    private void finishWithSuccess(PayCallBackBean bean) {
        closeDialog();
        if (listener != null) {
            listener.onPaySuccess(bean);
        }
    }

    private void notifyPaySuccess(PayCallBackBean bean) {
        if (listener != null) {
            listener.onPaySuccess(bean);
        }
    }

    /**
     * Used for every failure path; the bean carries an order id only when the failing response had
     * one.
     */
    private void finishWithFailure(PayCallBackBean bean) {
        closeDialog();
        if (listener != null) {
            listener.onPayFailure(bean);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen theme is replaced in onCreateDialog by a bottom-anchored, wrap-height
        // window.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside cancels without notifying the listener of either outcome.
        dialog.setCanceledOnTouchOutside(true);
        // hide title bar of Dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Gravity and MATCH_PARENT width make the sheet span the screen bottom, with its height
        // taken from the content.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing keys read as 0; a zero categoryId later means "use the first category".
        if (null != getArguments()) {
            categoryId = getArguments().getLong("extra_category_id");
            uid = getArguments().getLong("extra_uid");
            couponId = getArguments().getLong("extra_coupon_id");
        }
        rootView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.pay_method_layout, container, false);
        weixinCheckBox = rootView.findViewById(com.yy.mobile.plugin.main.R.id.weixin_select);
        zhifubaoCheckBox = rootView.findViewById(com.yy.mobile.plugin.main.R.id.zhifubao_select);
        balanceCheckBox = rootView.findViewById(com.yy.mobile.plugin.main.R.id.left_money_select);
        payAllButton = rootView.findViewById(com.yy.mobile.plugin.main.R.id.pay_all_tv);

        needPayView = rootView.findViewById(com.yy.mobile.plugin.main.R.id.mNeedPayMoneyView);
        needPayView.setPriceTextSize(20);
        needPayView.initPriceStyle();
        needPayView.setPriceMargins(DensityUtil.dip2px(getContext(), 2.0F), DensityUtil.dip2px(getContext(), 4.0F));
        // Shows 0 until onSkillPageInfoRes computes the real amount.
        needPayView.setPrice(11, 21, "0");

        balanceView = rootView.findViewById(com.yy.mobile.plugin.main.R.id.mBalanceView);
        balanceView.setPriceTextSize(16);
        balanceView.setPriceMargins(DensityUtil.dip2px(getContext(), 2.0F), DensityUtil.dip2px(getContext(), 2.0F));
        balanceView.setPriceTextColor(R.color.color_1d1d1d);

        weixinCheckBox.setOnCheckedChangeListener(this);
        zhifubaoCheckBox.setOnCheckedChangeListener(this);
        balanceCheckBox.setOnCheckedChangeListener(this);

        // Must follow the findViewById calls above, since the select methods and the event
        // handlers use these views.
        requestInitialData();
        bindClickListeners();
        initDefaultPayMethod();
        return rootView;
    }

    /**
     * The pay button stays blocked from here until the skill-page reply clears dataChecking.
     */
    private void requestInitialData() {
        dataChecking = true;
        CouponManager.getInstance().requestCouponList(uid);
        requestUserBalance();
    }


    public void bindClickListeners() {
        payAllButton.setOnClickListener(this);
        rootView.findViewById(com.yy.mobile.plugin.main.R.id.weixin_rly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWeixin();
            }
        });
        rootView.findViewById(com.yy.mobile.plugin.main.R.id.zhifubao_rly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    private void selectZhifubao() {
        payMethod = PAY_TYPE_ZHIFUBAO;
        weixinCheckBox.setChecked(false);
        zhifubaoCheckBox.setChecked(true);
        balanceCheckBox.setChecked(false);
    }

    private void selectBalance() {
        payMethod = PAY_TYPE_BALANCE;
        weixinCheckBox.setChecked(false);
        zhifubaoCheckBox.setChecked(false);
        balanceCheckBox.setChecked(true);
    }

    /**
     * The others are unchecked before WeChat is checked; the listener reacts only to the checked
     * change, which re-applies the same state.
     */
    private void selectWeixin() {
        payMethod = PAY_TYPE_WEIXIN;
        zhifubaoCheckBox.setChecked(false);
        balanceCheckBox.setChecked(false);
        weixinCheckBox.setChecked(true);
    }

    /**
     * Only the pay button is routed here; the option rows use their own anonymous listeners.
     */
    public void onClick(final View v) {
        if (v == payAllButton) {
            if (!dataChecking) {
                submitPay();
            } else {
                CommonToast.showText("正在校验数据，请稍后");
            }
        }
    }

    private void initDefaultPayMethod() {
        //初始值为微信支付
        SOrderPref.getInstance().setPayMethod(PAY_TYPE_WEIXIN);
        // The stored method is reset to WeChat just before this read, so the WeChat branch decides
        // between WeChat and, when PaySwitch is off, hiding the WeChat row and selecting zhifubao.
        switch (SOrderPref.getInstance().getPayMethod()) {
        case PAY_TYPE_BALANCE:
            selectBalance();
            break;
        case PAY_TYPE_WEIXIN:
            if (PaySwitch.getInstance().isEnabled()) {
                selectWeixin();
            } else {
                rootView.findViewById(com.yy.mobile.plugin.main.R.id.weixin_rly).setVisibility(View.GONE);
                rootView.findViewById(R.id.line1).setVisibility(View.GONE);
                selectZhifubao();
            }
            break;
        case PAY_TYPE_ZHIFUBAO:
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
     * The login check comes first, so an unauthenticated user is sent to login even with a method
     * chosen.
     */
    private void submitPay() {
        if (!AuthCore.getInstance().isAutoLoginEnabled()) {
            NavigationUtils.toLogin(getContext());
        } else if (zhifubaoCheckBox.isChecked() || weixinCheckBox.isChecked() || balanceCheckBox.isChecked()) {
            // Saved before paying because payOrderResult reads it back to decide whether to close
            // now or wait for the WeChat timer.
            SOrderPref.getInstance().setPayMethod(payMethod);
            if (needPayAmount > 0) {
                if (payMethod == PAY_TYPE_BALANCE) {
                    // Example: needPayAmount 30 against balance 20 shows the recharge dialog,
                    // while 20 against 20 places the order.
                    if (needPayAmount > balance) {
                        this.getDialogManager().showOkCancelDialog(getString(R.string.str_money_not_enough), "去充值", "取消", true, new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel2() {
                            }

                            @Override
                            public void onOk() {
                                NavigationUtils.toMoneyBag(hostActivity);
                            }
                        });
                    } else {
                        createOrder();
                    }
                } else if (payMethod == PAY_TYPE_ZHIFUBAO) {
                    PayCenter.getInstance().pay(PayCenter.PayType.ZFB_TYP, PayCenter.PayMethod.PM_WAP_AND_APP, needPayAmount, PayCenter.PayUnit.YUAN);
                } else if (payMethod == PAY_TYPE_WEIXIN) {
                    // The timer starts before the pay call so that it is already polling when the
                    // order and WeChat success events arrive.
                    waitForWxPayCallback();
                    PayCenter.getInstance().pay(PayCenter.PayType.WebChat_Type, PayCenter.PayMethod.PM_WAP_AND_APP, needPayAmount, PayCenter.PayUnit.YUAN);
                }
            } else {
                // A zero amount, for example a coupon covering the full price, needs no external
                // payment.
                createOrder();
            }
        } else {
            CommonToast.showText("请选择支付方式");
        }
    }

    /**
     * Returns the Category for categoryId, or the first category's when no entry matches; an empty
     * list gives a toast and null.
     */
    private Category findCategory(SkillPageInfo resp) {
        final List<SkillInfo> categorys = resp.categorys;
        if (!FP.isEmpty(categorys)) {
            // Writing back to the field makes later coupon matching and createOrder use the same
            // category.
            if (categoryId == 0) {
                categoryId = categorys.get(0).categoryId;
            }
            SkillInfo skillInfo = null;
            for (SkillInfo info : categorys) {
                if (info.categoryId == categoryId) {
                    skillInfo = info;
                    break;
                }
            }
            Category category = skillInfo != null ? skillInfo.revertToCategory() : null;
            return category != null ? category : categorys.get(0).revertToCategory();
        } else {
            CommonToast.showText("数据出错");
            return null;
        }
    }

    /**
     * Keeps three decimals by truncation, for example "12.34567" gives 12345 then 12.345;
     * unparsable text, or a null category caught as an Exception, yields 0.
     */
    private float parseCategoryPrice(Category category) {
        int price = 0;
        try {
            price = (int) (Float.parseFloat(category.price) * 1000);
        } catch (NumberFormatException e) {
            MLog.error(this, "getPrice NumberFormatException error : " + e);
        } catch (Exception e) {
            MLog.error(this, "getPrice error =" + e.getMessage());
        }
        return price / 1000f;
    }

    /**
     * The provider is uid, the payer is the logged-in user and one unit of categoryId is bought;
     * the reply arrives in onPlaceOrderResult or onPlaceOrderResultError.
     */
    public void createOrder() {
        long userId = AuthCore.getInstance().getUid();
        PayCenter.OrderInfo orderInfo = new PayCenter.OrderInfo();
        orderInfo.type = 0;
        orderInfo.buyAmount = 1;
        orderInfo.servicerUid = uid;
        orderInfo.categoryId = categoryId;
        orderInfo.userAgent = "android";
        orderInfo.userUid = userId;
        orderInfo.payChannelSId = 0;
        orderInfo.payChannelSsId = 0;
        MLog.info(logTag, "createOrder orderInfo =" + orderInfo);
        CenterOrderCore.getInstance().placeOrder(orderInfo);
    }

    /**
     * Called on open and again after a successful pay, so the balance view refreshes.
     */
    public void requestUserBalance() {
        SOrderCore.getInstance().queryUserBalance();
    }

    private static final String logTag = PayDialogComponent.class.getSimpleName();

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyUserBalanceRsp(UserBalanceBean bean) {
        if (null != bean) {
            try {
                // On a parse failure the previous balance is kept, while the view below still
                // shows the raw string.
                this.balance = Double.parseDouble(bean.balance);
            } catch (NumberFormatException e) {
                MLog.error(logTag, "notifyUserBalanceRsp NumberFormatException error : " + e);
            }
            if (balanceView != null) {
                balanceView.setPrice(11, 20, bean.balance);
            }
        }
    }

    /**
     * The skill-page request is chained after the coupon list so that findUsableCoupon sees the
     * loaded coupons.
     */
    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onCouponUserListDataRes() {
        MLog.info(logTag, "onCouponUserListDataRes");
        ProfileCoreImpl.getInstance().requestSkillPageInfo(uid);
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onSkillPageInfoRes(SkillPageInfo resp) {
        if (resp != null) {
            MLog.info(logTag, "onSkillPageInfoRes:" + resp.toString());
            // Replies for another provider are ignored and leave dataChecking set, so the button
            // stays blocked until a matching reply arrives.
            if (resp.uid != uid) {
                return;
            }
            if (resp.categorys == null || resp.categorys.size() == 0) {
                CommonToast.showText("数据出错");
                return;
            }
            final Category category = findCategory(resp);
            // 计算所需金额
            double totalPrice = parseCategoryPrice(category);
            // The price is truncated to whole units for the threshold check, for example 12.345
            // becomes 12.
            selectedCoupon = findUsableCoupon(couponId, (long) parseCategoryPrice(category), categoryId);
            if (selectedCoupon != null) {
                MLog.info(logTag, "onSkillPageInfoRes mCouponBean:" + selectedCoupon.toString());
                totalPrice = parseCategoryPrice(category) - selectedCoupon.amount;
            }

            // Example: a price of 10 with a coupon amount of 15 gives −5, stored as 0.
            needPayAmount = totalPrice > 0 ? totalPrice : 0;
            needPayView.setPrice(11, 21, PriceUtls.formatPrice(needPayAmount));
        } else {
            CommonToast.showText("数据出错");
        }
        // Reached for a null reply too, so the button unlocks even when no amount was computed.
        dataChecking = false;
    }

    /**
     * 查找用户此单能使用的优惠券信息
     *
     * @param couponId    带入的优惠券Id
     * @param usePrice    金额
     * @param categoryId  技能Id
     */
    private CouponBean findUsableCoupon(long couponId, long usePrice, long categoryId) {
        // When no coupon matches, a new default CouponBean is returned instead of null, so
        // callers' null checks pass and its default fields are used.
        List<CouponBean> mList = CouponManager.getInstance().getCouponList();
        CouponBean result = new CouponBean();
        if (!FP.isEmpty(mList)) {
            for (CouponBean mCouponBean : mList) {
                // A coupon matches on the same id, a threshold not above the price, and either
                // chCategoryType 0 or the same category.
                if (mCouponBean.couponId == couponId 
                        && usePrice >= mCouponBean.workAmount 
                        && (mCouponBean.chCategoryType == 0 || mCouponBean.chCategoryId == categoryId)) {
                    result = mCouponBean;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Unchecking events are ignored, so the setChecked(false) calls here re-enter harmlessly.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            if (buttonView == weixinCheckBox) {
                payMethod = PAY_TYPE_WEIXIN;
                zhifubaoCheckBox.setChecked(false);
                balanceCheckBox.setChecked(false);
            } else if (buttonView == zhifubaoCheckBox) {
                payMethod = PAY_TYPE_ZHIFUBAO;
                weixinCheckBox.setChecked(false);
                balanceCheckBox.setChecked(false);
            } else if (buttonView == balanceCheckBox) {
                payMethod = PAY_TYPE_BALANCE;
                weixinCheckBox.setChecked(false);
                zhifubaoCheckBox.setChecked(false);
            }
        }
    }

    @CoreEvent(PayCenterBroadcast.class)
    public void onPayResult(int code, String result, PayCenterResult payResult) {
        MLog.info(logTag, "onPayResult--code:" + code + "--result:" + (result != null ? result : "null"));
        // Code 9000 proceeds to place the order, −1 closes with a failure and any other code
        // leaves the sheet open.
        if (code == 9000) {
            createOrder();
        } else if (code == -1) {
            finishWithFailure(new PayCallBackBean());
            CommonToast.showText(result);
        }
    }

    /**
     * Reply to payPlacedOrder; success and failure both refresh or close through the shared
     * helpers.
     */
    @CoreEvent(ICenterOrderClient.class)
    public void payOrderResult(PayOrderEntity payOrder) {
        MLog.info(logTag, "PayOrderEntity=" + (payOrder != null ? payOrder : "null"));
        PayCallBackBean bean = new PayCallBackBean();
        if (payOrder != null) {
            bean.orderId = payOrder.order_id;
            // On success the order id is recorded for the WeChat timer. Other methods notify at
            // once and close the dialog.
            if (payOrder.result == 0) {
                requestUserBalance();
                CommonToast.showText("支付成功");
                payDone = true;
                orderId = payOrder.order_id;
                // Compares the saved preference, not the live payMethod, so the method used at
                // submit time decides.
                if (SOrderPref.getInstance().getPayMethod() != PAY_TYPE_WEIXIN) {
                    finishWithSuccess(bean);
                }
            } else {
                finishWithFailure(bean);
                CommonToast.showText("支付失败");
            }
        } else {
            finishWithFailure(bean);
            CommonToast.showText("支付失败");
        }
    }

    /**
     * Only raises the flag; completion happens on the next timer tick once payDone is also set.
     */
    @CoreEvent(value = ICenterOrderClient.class, threadMode = ThreadMode.UI)
    public void onWXPaySuccessCallBack() {
        weixinPaySucceeded = true;
    }

    /**
     * Reply to createOrder. A successful reply with an empty orderId sends no pay request and
     * leaves the sheet open.
     */
    @CoreEvent(ICenterOrderClient.class)
    public void onPlaceOrderResult(PlaceOrderEntity placeOrderEntity) {
        MLog.info(logTag, "onPlaceOrderResult PlaceOrderEntity =" + placeOrderEntity);
        PayCallBackBean bean = new PayCallBackBean();
        if (placeOrderEntity != null) {
            bean.orderId = placeOrderEntity.orderId;
            if (placeOrderEntity.result == 0) {
                //根据下单id（orderId)和优惠卷ID（couponId)发支付请求
                if (!TextUtils.isEmpty(placeOrderEntity.orderId)) {
                    // selectedCoupon is never null once findUsableCoupon has run, so its couponId,
                    // the default included, is what gets sent.
                    if (selectedCoupon != null) {
                        payPlacedOrder(placeOrderEntity.orderId, selectedCoupon.couponId);
                    } else {
                        payPlacedOrder(placeOrderEntity.orderId, 0);
                    }
                }
            } else {
                //下单失败--错误码（result) && 用户提示（msg)
                MLog.info(logTag, "onPlaceOrderResult result = " + placeOrderEntity.result);
                // The + "" turns a null msg into the text "null" instead of failing.
                CommonToast.showText(placeOrderEntity.msg + "");
                finishWithFailure(bean);
            }
        } else {
            finishWithFailure(bean);
            CommonToast.showText("创建订单失败");
        }
    }

    /**
     * Network-level failure of placing the order; it closes with an empty bean.
     */
    @CoreEvent(ICenterOrderClient.class)
    public void onPlaceOrderResultError() {
        CommonToast.showText("创建订单失败，请检查网络");
        finishWithFailure(new PayCallBackBean());
    }

    @CoreEvent(ICenterOrderClient.class)
    public void payOrderResultError() {
        finishWithFailure(new PayCallBackBean());
        CommonToast.showText("支付失败，请检查网络");
    }

    private void waitForWxPayCallback() {
        // Checks both flags every 800 ms. The interval is disposed once success is reported, so
        // the listener is notified only once.
        RxTimerUtil.startInterval(800, new RxTimerUtil.IRxNext() {
            @Override
            public void onTick(long number) {
                if (payDone && weixinPaySucceeded) {
                    cancelTimer();
                    PayCallBackBean bean = new PayCallBackBean();
                    bean.orderId = orderId;
                    notifyPaySuccess(bean);
                    // The listener is told first, and closing waits 1000 ms, so the success toast
                    // stays on screen briefly; closeDialog also cancels the timer again.
                    getUiHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeDialog();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Called on success, on close and on view destruction, so the interval stops on every exit
     * path.
     */
    private void cancelTimer() {
        RxTimerUtil.dispose();
    }

    /**
     * 发送支付请求
     *
     * @param orderId     下单ID
     * @param couponId    优惠券ID
     */
    private void payPlacedOrder(String orderId, long couponId) {
        // Passing 0 as the coupon id means no coupon.
        CenterOrderCore.getInstance().payOrderForm(AuthCore.getInstance().getUid(), 0, 0, orderId, 1, couponId);
    }

    /**
     * dismissAllowingStateLoss lets this run from event callbacks even after the host saved its
     * state.
     */
    private void closeDialog() {
        hostActivity = null;
        dismissAllowingStateLoss();
        cancelTimer();
    }

    /**
     * Clearing the static listener stops later events from reporting to a caller whose sheet is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTimer();
        if (listener != null) {
            listener = null;
        }
    }
}
