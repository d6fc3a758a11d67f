/*
 * Order-and-pay screen for booking one service category from one provider, either for the
 * signed-in user or, in jiedai mode, on behalf of a boss uid. Provider data comes from the
 * launching intent, or from an asynchronous skill-page request when only a uid is given. In both
 * cases handleCategories picks the category and bindPeipeiInfo fills the views. Results from the
 * core modules arrive as @CoreEvent callbacks, so an order is a chain: the pay button either
 * starts a PayCenter payment, whose success event calls submitSelfOrder, or calls a submit method
 * directly. The placeOrder answer then leads to payOrderForm, and its answer ends the flow. Fields
 * such as num, selectedCategory, categoryId, coupon, balance and payType are shared between the
 * view listeners and these callbacks, and every total shown or paid is derived from them by
 * getTotalPrice.
 */
package com.yy.peiwan.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.ui.widget.image.CircleImageView;
import com.yy.common.util.FP;
import com.yy.common.util.PriceUtls;
import com.yy.common.util.StringUtils;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.centerorder.CenterOrderCore;
import com.yy.core.centerorder.ICenterOrderClient;
import com.yy.core.centerorder.PayOrderEntity;
import com.yy.core.centerorder.PlaceOrderEntity;
import com.yy.core.coupon.ICouponNotify;
import com.yy.core.coupon.bean.CouponBean;
import com.yy.core.ent.peiwan.protocols.GetPeipeiInfoByUidResp;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.im.ImTipsCoreImpl;
import com.yy.core.pay.PayCenter;
import com.yy.core.pay.PayCenterBroadcast;
import com.yy.core.pay.PayCenterResult;
import com.yy.core.pay.PaySwitch;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.SkillPageInfo;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.SOrderPref;
import com.yy.core.speedorder.bean.UserBalanceBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.dialog.TypeNameSelectDialog;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.coupon.CouponItemView;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.home.manager.DiscountAreaManager;
import com.yy.peiwan.pay.IPayResultListener;
import com.yy.peiwan.pay.PayCallBackBean;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.AgeSexView;
import com.yy.peiwan.widget.PriceView;
import com.yy.peiwan.widget.timepickview.NumChoosePopupWindow;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = OrderActivity.class.getSimpleName();
    /**
     * Intent extra keys read in initData; jiedai mode needs a non-zero boss uid, since initData
     * closes the screen when the flag is set and the boss uid is 0.
     */
    public static final String EXTRA_IS_JIEDAI = "is_jiedai";
    public static final String EXTRA_BOSS_UID = "boss_uid";
    public static final String EXTRA_TOP_ID = "TOPID";
    public static final String EXTRA_SUB_ID = "SUBID";
    public static final String EXTRA_SERVER_UID = "ServerUID";
    private CheckBox weixinCheckBox;
    private CheckBox zhifubaoCheckBox;
    private CheckBox leftMoneyCheckBox;
    TextView payTextView;
    RelativeLayout numLayout;
    RelativeLayout typeLayout;
    TypeNameSelectDialog typeDialog;
    PriceView moneyPriceView;
    TextView numTextView;
    PriceView priceView;
    PriceView balancePriceView;
    CouponItemView couponItemView;
    ActionBar actionBar;
    CircleImageView avatarView;
    TextView nameTextView;
    AgeSexView ageSexView;
    TextView typeNameTextView;
    /**
     * Provider data for the order, either passed in the intent or rebuilt by convertSkillPageInfo;
     * its uid is the servicer uid in both submit methods and the chat target in jumpToIm.
     */
    GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peipeiInfo;
    GetPeipeiInfoByUidResp.Category[] categories;
    /**
     * Category being ordered; getTotalPrice reads its price string, so handleCategories sets it
     * before the views are bound, and the type dialog replaces it later.
     */
    GetPeipeiInfoByUidResp.Category selectedCategory;
    private Context context;
    /**
     * Source codes from the launching intent, -1 when absent; ufrom goes into the click and
     * success reports, and an otherFrom of 5 adds a report with extraType after a successful
     * payment.
     */
    int ufrom;
    private int otherFrom;
    private int extraType;
    // from skill page select category_id
    long categoryId;
    private long targetUid;
    private boolean isJiedai;
    private long bossUid;
    private long topId;
    private long subId;
    private long serverUid;
    /**
     * Last balance parsed in notifyUserBalanceRsp, starting at 0; the balance path in onClick
     * compares the amount due against it, so before the first response any positive amount counts
     * as more than the balance.
     */
    float balance;
    private View loadingLayout;
    private SkillPageInfo skillPageInfo;
    /**
     * Static, so one listener is shared by every instance of this screen and stays set after it
     * finishes; payOrderResult and payOrderResultError report to it only when it is non-null.
     */
    private static IPayResultListener payResultListener;
    /**
     * Coupon last pushed by onCouponChange, or null; its amount is subtracted from the total for
     * display and payment, and its id is passed to payOrderForm.
     */
    private CouponBean coupon;
    private int payType = 2;// 付款方式，1-余额，2-微信，3-支付宝
    /**
     * Amount due, computed when pay is tapped: the total minus the coupon amount, which can be
     * zero or negative when the coupon covers the order.
     */
    float payPrice = 0f;
    int num = 1;// 选择的数量

    private long lastClickTime = 0L;// 连续点击规避
    /**
     * Minimum gap in milliseconds between two accepted pay-button clicks.
     */
    public static final int CLICK_INTERVAL_MS = 1500;

    /**
     * initViews must run before initData because initData writes to the pay button and the coupon
     * row. finish() inside initData does not return from onCreate, so the listeners and the
     * exposure report below still run for a screen that is closing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        context = this;
        initViews();
        initData();
        initListeners();
        // 订单页面曝光统计
        HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(), "0401", "0003");
    }

    /**
     * Looks up and styles the views, and makes a tap on a whole payment row select that method
     * just as its check box does. chooseDefaultPay runs last because it toggles the check boxes
     * and hides rows found here.
     */
    public void initViews() {
        moneyPriceView = (PriceView) findViewById(R.id.moneyView);
        moneyPriceView.setPriceTextSize(20);
        moneyPriceView.initPriceStyle();
        moneyPriceView.setPriceMargins(0, DensityUtil.dip2px(getContext(), 4.0F));
        payTextView = (TextView) findViewById(R.id.pay_tv);
        numLayout = (RelativeLayout) findViewById(R.id.num_rl);
        typeLayout = (RelativeLayout) findViewById(R.id.type_rl);
        numTextView = (TextView) findViewById(R.id.num_tv);
        priceView = (PriceView) findViewById(R.id.mPriceView);
        priceView.setPriceTextColor(com.yy.core.R.color.color_1d1d1d);
        priceView.setPriceTextSize(15);
        priceView.setPriceMargins(DensityUtil.dip2px(getContext(), 2.0F), DensityUtil.dip2px(getContext(), 2.0F));
        actionBar = (ActionBar) findViewById(com.yy.core.R.id.action_bar);
        avatarView = (CircleImageView) findViewById(R.id.round_iv);
        nameTextView = (TextView) findViewById(R.id.name_tv);
        ageSexView = (AgeSexView) findViewById(R.id.age_sex_view);
        typeNameTextView = (TextView) findViewById(R.id.type_name_tv);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
        weixinCheckBox = (CheckBox) findViewById(R.id.weixin_select);
        zhifubaoCheckBox = (CheckBox) findViewById(R.id.zhifubao_select);
        leftMoneyCheckBox = (CheckBox) findViewById(R.id.left_money_select);
        balancePriceView = (PriceView) findViewById(R.id.mYueView);
        balancePriceView.setPriceTextSize(16);
        balancePriceView.setPriceTextColor(com.yy.core.R.color.color_1d1d1d);
        couponItemView = (CouponItemView) findViewById(R.id.couponView);
        findViewById(R.id.weixin_rly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWeixin();
            }
        });
        findViewById(R.id.zhifubao_rly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectZhifubao();
            }
        });
        findViewById(R.id.left_money_rly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLeftMoney();
            }
        });
        chooseDefaultPay();
    }

    /**
     * Restores the method saved by the last pay click. Values 1 and 3 select balance and zhifubao
     * directly. Value 2 and any other value select weixin only when PaySwitch is enabled;
     * otherwise they hide the weixin row and its divider and fall back to zhifubao. For example, a
     * saved 0 with the switch off ends with payType 3.
     */
    private void chooseDefaultPay() {
        int pay = SOrderPref.getInstance().getPayMethod();

        switch (pay) {
            case 1:
                selectLeftMoney();
                break;
            case 2:
                if (PaySwitch.getInstance().isEnabled()) {
                    selectWeixin();
                } else {
                    findViewById(R.id.weixin_rly).setVisibility(View.GONE);
                    findViewById(com.yy.core.R.id.line1).setVisibility(View.GONE);
                    selectZhifubao();
                }
                break;
            case 3:
                selectZhifubao();
                break;
            default:
                if (PaySwitch.getInstance().isEnabled()) {
                    selectWeixin();
                } else {
                    findViewById(R.id.weixin_rly).setVisibility(View.GONE);
                    findViewById(com.yy.core.R.id.line1).setVisibility(View.GONE);
                    selectZhifubao();
                }
                break;
        }
    }

    /**
     * Reads the intent, sets up the jiedai or self-order layout, then loads provider data. With
     * data in the intent the views are bound at once. With only a uid, requestSkillPageInfo is
     * sent and onSkillPageInfoRes binds them later, so selectedCategory stays null until then.
     */
    public void initData() {
        GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData data = (GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData) getIntent().getSerializableExtra("extra_pei_info");
        ufrom = getIntent().getIntExtra("EXTRA_UFROM", -1);
        otherFrom = getIntent().getIntExtra("EXTRA_OTHER_UFROM", -1);
        extraType = getIntent().getIntExtra("KEY_EXTRA_TYPE", -1);
        categoryId = getIntent().getLongExtra("extra_category_id", 0);
        targetUid = getIntent().getLongExtra("extra_uid", 0);
        isJiedai = getIntent().getBooleanExtra(EXTRA_IS_JIEDAI, false);
        bossUid = getIntent().getLongExtra(EXTRA_BOSS_UID, 0);
        topId = getIntent().getLongExtra(EXTRA_TOP_ID, 0);
        subId = getIntent().getLongExtra(EXTRA_SUB_ID, 0);
        serverUid = getIntent().getLongExtra(EXTRA_SERVER_UID, 0);
        MLog.info("OrderActivity", "mCategoryId=" + categoryId + " isJiedai=" + isJiedai
                + "bossUid=" + bossUid + "topId=" + topId + "subId=" + subId + "serverUid=" + serverUid);
        // 代下单时必须带有bossUid
        if (isJiedai) {
            payTextView.setText("帮老板下单");
            couponItemView.setVisibility(View.GONE);
            // The return stops the rest of initData, so no provider, balance or coupon request is
            // sent for a screen that is closing.
            if (bossUid == 0) {
                CommonToast.showText("数据出错");
                finish();
                return;
            }
            findViewById(R.id.choose_kind).setVisibility(View.GONE);
        } else {
            couponItemView.setVisibility(View.VISIBLE);
            payTextView.setText("立即支付");
            findViewById(R.id.choose_kind).setVisibility(View.VISIBLE);
        }
        // With neither provider data nor a uid there is nothing to order, so the screen closes.
        if (data == null && targetUid == 0) {
            CommonToast.showText("数据出错");
            finish();
        } else {
            // A uid inside the provider data takes precedence over the extra_uid value.
            if (data != null) {
                targetUid = data.uid;
            }
            if (data != null) {
                peipeiInfo = data;
                handleCategories(peipeiInfo);
            } else {
                ProfileCoreImpl.getInstance().requestSkillPageInfo(targetUid);
            }
            // Balance and coupon requests go out in both branches, whether or not provider data
            // has arrived yet.
            refreshBalanceAndCoupon();
        }
    }

    /**
     * Picks selectedCategory from peipeiInfo.categorys and binds the views, or closes the screen
     * when there are no categories. A categoryId of 0 means the first category. Otherwise the last
     * category with a matching id wins, and if none matches the first is used while categoryId
     * keeps the requested value. Example: a requested id 7 with categories 3 and 5 selects 3 and
     * leaves categoryId at 7.
     */
    private void handleCategories(GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData data) {
        categories = peipeiInfo.categorys;
        if (categories == null || categories.length == 0) {
            CommonToast.showText("数据出错");
            finish();
        } else {
            if (categoryId == 0) {
                categoryId = categories[0].category_id;
            }

            for (int i = 0; i < categories.length; i++) {
                if (categories[i].category_id == categoryId) {
                    selectedCategory = categories[i];
                }
            }

            if (selectedCategory == null) {
                selectedCategory = categories[0];
            }
            bindPeipeiInfo(peipeiInfo);
        }
    }

    /**
     * Answer to requestSkillPageInfo from initData. A null answer or one without categories only
     * shows an error toast and leaves the screen open. An answer for another uid is ignored, and a
     * matching one is converted and bound.
     */
    @CoreEvent(IProfileClient.class)
    public void onSkillPageInfoRes(SkillPageInfo info) {
        if (info == null) {
            CommonToast.showText("数据出错");
        } else if (info.uid == targetUid) {
            if (info.categorys == null || info.categorys.size() == 0) {
                CommonToast.showText("数据出错");
            } else {
                skillPageInfo = info;
                peipeiInfo = convertSkillPageInfo();
                handleCategories(peipeiInfo);
            }
        }
    }

    /**
     * Rebuilds, from skillPageInfo, the data shape the intent would carry. It uses targetUid as
     * the uid and converts each skill category in order with revertToCategory. Age is 0 when the
     * profile core's own profile age is -1, and the skill page's age otherwise. Gender is 1 only
     * when sex is exactly "男"; null or any other value gives 0.
     */
    public GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData convertSkillPageInfo() {
        GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peipeiInfoByUidRespData = new GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData();
        peipeiInfoByUidRespData.uid = targetUid;
        peipeiInfoByUidRespData.categorys = new GetPeipeiInfoByUidResp.Category[skillPageInfo.categorys.size()];
        for (int i = 0; i < skillPageInfo.categorys.size(); i++) {
            peipeiInfoByUidRespData.categorys[i] = skillPageInfo.categorys.get(i).revertToCategory();
        }

        if (ProfileCoreImpl.getInstance().profileInfo.getAge() == -1) {
            peipeiInfoByUidRespData.age = (0);
        } else {
            peipeiInfoByUidRespData.age = (skillPageInfo.getAge());
        }

        if (skillPageInfo.sex != null && skillPageInfo.sex.equals("男")) {
            peipeiInfoByUidRespData.gender = (1);
        } else {
            peipeiInfoByUidRespData.gender = (0);
        }
        peipeiInfoByUidRespData.nickname = (skillPageInfo.attrNick);
        peipeiInfoByUidRespData.icon = (skillPageInfo.attrAvatar);
        return peipeiInfoByUidRespData;
    }

    /**
     * The pay button, category row, title bar and the three check boxes all go to onClick; the
     * count row gets its own listener.
     */
    public void initListeners() {
        payTextView.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        actionBar.setOnTitleClickListener(this);
        weixinCheckBox.setOnClickListener(this);
        zhifubaoCheckBox.setOnClickListener(this);
        leftMoneyCheckBox.setOnClickListener(this);

        findViewById(R.id.num_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumChoose();
            }
        });
    }

    /**
     * The listener must be set before payment results arrive to be told of them; passing null
     * stops the notifications.
     */
    public static void setPayResultListener(IPayResultListener listener) {
        payResultListener = listener;
    }

    /**
     * 选择次数
     */
    private void showNumChoose() {
        // Opens the count picker at the number currently shown. A pick updates num, then either
        // rebinds the coupon row against the new total (self order) or shows the new total
        // directly (jiedai, where the coupon row is hidden).
        NumChoosePopupWindow numchooseView = new NumChoosePopupWindow(this, StringUtils.safeParseInt(numTextView.getText().toString()));
        numchooseView.setListener(new NumChoosePopupWindow.OnNumSelectListener() {
            @Override
            public void onNumSelected(int sel) {
                num = sel;
                numTextView.setText("" + sel);

                if (!isJiedai) {
                    // The long cast truncates the total for bindCoupon: 37.5 becomes 37.
                    couponItemView.bindCoupon((int) categoryId, (long) getTotalPrice());
                } else {
                    //代下单价格
                    moneyPriceView.setPrice(11, 21, PriceUtls.formatPrice(getTotalPrice()));
                }
            }
        });
        numchooseView.showAtLocation(numTextView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 查询余额和优惠券
     */
    public void refreshBalanceAndCoupon() {
        // Both answers come back asynchronously: the balance through notifyUserBalanceRsp, and the
        // coupon list through the coupon manager for the provider's uid.
        SOrderCore.getInstance().queryUserBalance();
        // 查询优惠券
        CouponManager.getInstance().requestCouponList(targetUid);
    }

    // 余额有变化，查询余额并刷新
    public void refreshBalance() {
        SOrderCore.getInstance().queryUserBalance();
    }

    /**
     * Stores and shows the balance. If the string does not parse, balance keeps its previous value
     * while the view still shows the raw string, so the check in onClick can disagree with what is
     * displayed.
     */
    @CoreEvent(SOrderClient.class)
    public void notifyUserBalanceRsp(UserBalanceBean bean) {
        if (bean != null) {
            try {
                balance = Float.parseFloat(bean.balance);
            } catch (NumberFormatException e) {
                MLog.error(this, "notifyUserBalanceRsp NumberFormatException error : " + e);
            }
            if (balancePriceView != null) {
                balancePriceView.setPrice(11, 21, bean.balance);
            }
        }
    }

    /**
     * 购买结果回调
     */
    @CoreEvent(PayCenterBroadcast.class)
    public void onPayResult(int code, String msg, PayCenterResult payinfo) {
        MLog.info(TAG, "onPayResult" + "--code:" + code + "--result:" + (msg == null ? "null" : msg));
        // Only code 9000 goes on to place the order, and the loading layer stays up until an order
        // callback hides it. Code -1 shows the message, and any other code is ignored.
        if (code == 9000) {
            loadingLayout.setVisibility(View.VISIBLE);
            submitSelfOrder();
        } else if (code == -1) {
            CommonToast.showText(msg);
        }
    }

    /**
     * Final step of a self order. Success refreshes balance and coupons, reports statistics and
     * notifies the listener. Failure or a null result calls onPayFailure, and the order id is empty
     * when the result is null.
     */
    @CoreEvent(ICenterOrderClient.class)
    public void payOrderResult(PayOrderEntity result) {
        MLog.info("OrderActivity", "PayOrderEntity=" + (result != null ? result : "null"));
        hideLoading();
        PayCallBackBean callBackBean = new PayCallBackBean();
        if (result != null) {
            // The order id is copied before the result is checked, so the success and failure
            // callbacks both receive it.
            callBackBean.orderId = result.order_id;
            if (result.result == 0) {
                refreshBalanceAndCoupon();
                refreshBalance();
                CommonToast.showText("支付成功");
                reportPaySuccessFrom(ufrom);
                reportOrderKeys(result.order_id);
                if (otherFrom == 5) {
                    //优惠订单下单成功上报
                    DiscountAreaManager.reportEvent(extraType, "0005");
                }
                MLog.info(TAG, "mSelectCategory=" + selectedCategory.category_id + "mCategoryId=" + categoryId);
                // 通知IM
                if (categoryId == selectedCategory.category_id) {
                    // The IM tip is sent only when categoryId still equals the selected category's
                    // id, which is not the case after handleCategories fell back to the first
                    // category.
                    ImTipsCoreImpl.getInstance().sendPaySuccessTip(peipeiInfo.uid, result.operaTime);
                }
                if (payResultListener != null) {
                    payResultListener.onPaySuccess(callBackBean);
                }
                // The method saved at click time decides who closes the screen. For any value but
                // 2 the user goes to chat and the screen finishes here; for 2,
                // onWXPaySuccessCallBack does both.
                if (SOrderPref.getInstance().getPayMethod() != 2) {
                    jumpToIm();
                    // 微信支付，个人订单支付，在回调中结束Activity
                    finish();
                }
            } else {
                if (payResultListener != null) {
                    payResultListener.onPayFailure(callBackBean);
                }
                CommonToast.showText("支付失败");
            }
        } else {
            if (payResultListener != null) {
                payResultListener.onPayFailure(callBackBean);
            }
            CommonToast.showText("支付失败");
        }
    }

    /**
     * Runs on the UI thread: opens chat if wanted, then posts finish through the activity handler
     * 1000 ms later.
     */
    @CoreEvent(value = ICenterOrderClient.class, threadMode = ThreadMode.UI)
    public void onWXPaySuccessCallBack() {
        jumpToIm();
        // 延时1s结束Activity
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * 是否跳转IM
     */
    private void jumpToIm() {
        // Chat opens by default; only an explicit extra_is_need_im of false suppresses it.
        boolean isNeedToIm = true;
        if (getIntent() != null && getIntent().hasExtra("extra_is_need_im")) {
            isNeedToIm = getIntent().getBooleanExtra("extra_is_need_im", true);
        }
        MLog.info(TAG, "payOrderResult isNeedToIm=" + isNeedToIm);
        if (isNeedToIm) {
            NavigationUtils.toPersonalChat(context, peipeiInfo.uid);
        }
    }

    /**
     * 订单支付成功来源上报（埋点0502-0003）
     *
     * @param id from
     */
    private void reportPaySuccessFrom(int id) {
        // Reports ufrom as key1 for a successful payment; reportClickFrom below does the same for
        // accepted pay clicks.
        Property property = new Property();
        property.putString("key1", id + "");
        MLog.info(TAG, "from : " + id);
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0502", "0003", property);
    }

    /**
     * 支付点击来源上报（埋点0502-0002）
     *
     * @param id from
     */
    private void reportClickFrom(int id) {
        Property property = new Property();
        property.putString("key1", id + "");
        MLog.info(TAG, "from : " + id);
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0502", "0002", property);
    }

    /**
     * 上报包含4个key（之前页面存储的3个+订单id），存储的key由"&"分隔
     *
     * @param orderId 订单id
     */
    private void reportOrderKeys(String orderId) {
        // Reads the key string stored for the current uid and reports only when it splits into
        // exactly three parts. Example: "a&b&c" with order 42 reports key1 a, key2 b, key3 c and
        // key4 42. "a&b" reports nothing, and so does "a&b&", because String.split drops the
        // trailing empty part.
        String allKeyStr = CommonPref.getHomeRecommendClick(AuthCore.getInstance().getUid());
        if (!FP.isEmpty(allKeyStr)) {
            String[] params = allKeyStr.split("&");
            if (params.length == 3) {
                Property property = new Property();
                property.putString("key1", "" + params[0]);
                property.putString("key2", "" + params[1]);
                property.putString("key3", "" + params[2]);
                property.putString("key4", "" + orderId);
                MLog.debug(TAG, "statistic_V180: key1--" + params[0] + "--" + "key2--" + params[1] + "--key3--" + params[2] + "--key4--" + orderId);
                HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(),
                        "0108",
                        "0002",
                        property);
            }
        }
    }

    /**
     * 创建订单返回回调
     */
    @CoreEvent(ICenterOrderClient.class)
    public void onPlaceOrderResult(PlaceOrderEntity result) {
        // Answer to placeOrder from either submit method. A jiedai order is complete here and
        // closes the screen. A self order goes on to payOrderForm with the coupon id, or 0 without
        // a coupon, and payOrderResult finishes it. A non-zero result shows the server message.
        // Result 0 with an empty order id runs no branch, so the loading layer stays as it was.
        MLog.info("OrderActivity", "onPlaceOrderResult=" + result);
        if (result != null) {
            if (result.result == 0) {
                if (!TextUtils.isEmpty(result.orderId)) {
                    if (isJiedai) {
                        hideLoading();
                        CommonToast.showText("订单创建成功");
                        finish();
                    } else {
                        if (coupon != null) {
                            placeOrder(result.orderId, topId, subId, coupon.couponId);
                        } else {
                            placeOrder(result.orderId, topId, subId, 0);
                        }
                    }
                }
            } else {
                MLog.info("OrderActivity", "onPlaceOrderResult result = " + result.result);
                hideLoading();
                CommonToast.showText("" + result.msg);
            }
        } else {
            hideLoading();
            CommonToast.showText("创建订单失败");
        }
    }

    /**
     * Network failure of placeOrder: it only hides loading and shows a toast, and unlike
     * payOrderResultError it does not tell the pay listener.
     */
    @CoreEvent(ICenterOrderClient.class)
    public void onPlaceOrderResultError() {
        hideLoading();
        CommonToast.showText("创建订单失败，请检查网络");
    }

    /**
     * Network failure of payOrderForm; the listener gets a fresh callback bean with no order id.
     */
    @CoreEvent(ICenterOrderClient.class)
    public void payOrderResultError() {
        hideLoading();
        if (payResultListener != null) {
            payResultListener.onPayFailure(new PayCallBackBean());
        }
        CommonToast.showText("支付失败，请检查网络");
    }

    /**
     * Runs on the UI thread whenever the coupon choice changes, including to null. The amount
     * shown is clamped at zero: a total of 30 with a coupon of 40 gives -10, which is shown as
     * formatPrice(0).
     */
    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onCouponChange(CouponBean couponBean) {
        coupon = couponBean;
        if (coupon != null) {
            double m = getTotalPrice() - coupon.amount;
            m = m > 0 ? m : 0;
            moneyPriceView.setPrice(11, 21, PriceUtls.formatPrice(m));
        } else {
            moneyPriceView.setPrice(11, 21, PriceUtls.formatPrice(getTotalPrice()));
        }
    }

    /**
     * Called from every order callback, so it may run when the layer is already hidden.
     */
    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 接代下单
     */
    public void submitBossOrder() {
        // Jiedai order: the signed-in user is recorded as clerk and the boss as the buying user,
        // with no coupon and no payment step, and onPlaceOrderResult closes the screen on success.
        PayCenter.OrderInfo orderInfo = new PayCenter.OrderInfo();
        orderInfo.clerkUid = AuthCore.getInstance().getUid();
        orderInfo.buyAmount = num;
        orderInfo.servicerUid = peipeiInfo.uid;
        orderInfo.categoryId = categoryId;
        orderInfo.userAgent = "android";
        orderInfo.userUid = bossUid;
        orderInfo.payChannelSId = topId;
        orderInfo.payChannelSsId = subId;
        MLog.info("OrderActivity", "OrderInfo=" + orderInfo);
        CenterOrderCore.getInstance().placeOrder(orderInfo);
    }

    /**
     * 自己下单
     */
    public void submitSelfOrder() {
        // Self order: the signed-in user is the buyer and serverUid from the intent (0 when
        // absent) is the clerk. It is reached from onClick when the balance or a zero amount
        // covers the order, or from onPayResult after a third-party payment succeeds.
        long uid = AuthCore.getInstance().getUid();
        PayCenter.OrderInfo orderInfo = new PayCenter.OrderInfo();
        orderInfo.clerkUid = serverUid;
        orderInfo.buyAmount = num;
        orderInfo.servicerUid = peipeiInfo.uid;
        orderInfo.categoryId = categoryId;
        orderInfo.userAgent = "android";
        orderInfo.userUid = uid;
        orderInfo.payChannelSId = topId;
        orderInfo.payChannelSsId = subId;
        MLog.info("OrderActivity", "OrderInfo=" + orderInfo);
        CenterOrderCore.getInstance().placeOrder(orderInfo);
    }

    /**
     * Second step of a self order, sent from onPlaceOrderResult; its answer arrives in
     * payOrderResult or payOrderResultError.
     */
    public void placeOrder(String placeOrderId, long topid, long subid, long couponid) {
        CenterOrderCore.getInstance().payOrderForm(AuthCore.getInstance().getUid(), topid, subid, placeOrderId, 1, couponid);
    }

    /**
     * Fills the header, price and count views from selectedCategory, so that must be set first.
     * Gender 1 shows the male view and any other value the female view. The category dialog is
     * built only once, from this.peipeiInfo's categories, so later calls keep the first list.
     */
    public void bindPeipeiInfo(GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peipeiInfo) {
        ImageManager.getInstance().loadImage(peipeiInfo.icon, avatarView, ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait);
        nameTextView.setText(peipeiInfo.nickname);
        if (peipeiInfo.gender == 1) {
            ageSexView.setMaleView("" + peipeiInfo.age);
        } else {
            ageSexView.setFemaleView("" + peipeiInfo.age);
        }
        GetPeipeiInfoByUidResp.Category[] categories = this.peipeiInfo.categorys;

        typeNameTextView.setText(selectedCategory.category_name);
        try {
            priceView.setPrice(11, 20, PriceUtls.formatPrice(Float.valueOf(selectedCategory.price).floatValue()) + "/" + selectedCategory.unit);
        } catch (NumberFormatException e) {
            MLog.error(this, "setData NumberFormatException error : " + e);
        }
        numTextView.setText(num + "");

        // Self orders pass the truncated total to the coupon row; jiedai orders, which hide that
        // row, show the plain total.
        if (!isJiedai) {
            couponItemView.bindCoupon((int) categoryId, (long) getTotalPrice());
        } else {
            moneyPriceView.setPrice(11, 21, PriceUtls.formatPrice(getTotalPrice()));
        }

        if (typeDialog == null) {
            typeDialog = createTypeDialog(Arrays.asList(categories));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == numLayout) {
            // 次数选择由 num_rl 的单独监听处理
        } else if (v == typeLayout) {
            if (typeDialog != null) {
                typeDialog.show();
            }
        } else if (v == actionBar.getLeftView()) {
            finish();
        } else if (v == payTextView) {
            // Login is checked before the debounce, so a logged-out tap never updates
            // lastClickTime.
            if (!isLoggedIn2()) {
                NavigationUtils.toLogin(getContext());
                return;
            }
            //防止连续点击
            long nowTime = Calendar.getInstance().getTimeInMillis();
            // lastClickTime advances only on an accepted click: taps at 0, 1000 and 1600 ms run at
            // 0 and 1600, and the one at 1000 is dropped.
            if (nowTime - lastClickTime > CLICK_INTERVAL_MS) {
                lastClickTime = nowTime;
                reportClickFrom(ufrom);
                if (isJiedai) {
                    // Jiedai orders skip the payment-method and tip checks and place the order
                    // directly.
                    loadingLayout.setVisibility(View.VISIBLE);
                    submitBossOrder();
                } else {
                    if (zhifubaoCheckBox.isChecked() || leftMoneyCheckBox.isChecked() || weixinCheckBox.isChecked()) {
                        // The first pay attempt only shows the tip dialog and returns. Confirming
                        // it sets the flag, and the user must tap pay again to go on.
                        if (SOrderPref.getInstance().isPayTipConfirmed()) {
                            // Example: unit price 12.5, count 3 and a coupon of 10 give 37.5 - 10
                            // = 27.5 to pay.
                            payPrice = getTotalPrice();
                            if (coupon != null) {
                                payPrice -= (float) coupon.amount;
                            }
                            MLog.info("OrderActivity", "price" + payPrice);
                            // Saving the method here lets payOrderResult tell method 2 from the
                            // others and lets chooseDefaultPay restore it on the next visit.
                            SOrderPref.getInstance().setPayMethod(payType);
                            // A zero or negative amount, such as a coupon worth more than the
                            // total, skips payment and submits the order directly.
                            if (payPrice > 0) {
                                if (payType == 1) {
                                    // Balance path: when more is due than the last known balance,
                                    // a recharge dialog is offered instead of an order; otherwise
                                    // the order is submitted and paid from the balance.
                                    if (payPrice > balance) {
                                        getDialogManager().showOkCancelDialog(
                                                getString(com.yy.core.R.string.str_money_not_enough), "去充值", "取消", true,
                                                new DialogManager.OkCancelDialogListener() {
                                                    @Override
                                                    public void onCancel2() {
                                                    }

                                                    @Override
                                                    public void onOk() {
                                                        NavigationUtils.toUserAccount(OrderActivity.this);
                                                    }
                                                }
                                        );
                                    } else {
                                        loadingLayout.setVisibility(View.VISIBLE);
                                        submitSelfOrder();
                                    }
                                } else if (payType == 3) {//zhi
                                    // Third-party methods only start the payment here; onPayResult
                                    // places the order later, on code 9000.
                                    PayCenter.getInstance().pay(PayCenter.PayType.ZFB_TYP, PayCenter.PayMethod.PM_WAP_AND_APP, payPrice,
                                            PayCenter.PayUnit.YUAN);
                                } else if (payType == 2) {//wx
                                    PayCenter.getInstance().pay(PayCenter.PayType.WebChat_Type, PayCenter.PayMethod.PM_WAP_AND_APP, payPrice,
                                            PayCenter.PayUnit.YUAN);
                                }
                            } else {
                                loadingLayout.setVisibility(View.VISIBLE);
                                submitSelfOrder();
                            }
                        } else {
                            getDialogManager().showOkDialog(
                                    "请与小伙伴沟通后再支付订单", false, false,
                                    new DialogManager.OkDialogListener() {
                                        @Override
                                        public void onOk() {
                                            SOrderPref.getInstance().setPayTipConfirmed(true);
                                        }
                                    }
                            );
                            // Returning here, and in the missing-method case below, skips the
                            // click report at the end of this branch.
                            return;
                        }
                    } else {
                        CommonToast.showText("请选择支付方式");
                        return;
                    }
                }
                // 立即支付点击统计
                HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(), "0401", "0002");
            } else {
                // 不响应点击事件
                MLog.info(this, "btn click fast ");
            }
        } else if (v == zhifubaoCheckBox) {
            selectZhifubao();
        } else if (v == leftMoneyCheckBox) {
            selectLeftMoney();
        } else if (v == weixinCheckBox) {
            selectWeixin();
        }
    }

    /**
     * The listener switches selectedCategory and categoryId together, then refreshes the total for
     * the current count and the unit price line; num is kept, not reset.
     */
    public TypeNameSelectDialog createTypeDialog(final List<GetPeipeiInfoByUidResp.Category> categories) {
        return new TypeNameSelectDialog(this, categories, new TypeNameSelectDialog.SelectListener() {

            @Override
            public void onCategorySelected(GetPeipeiInfoByUidResp.Category category) {
                selectedCategory = category;
                typeNameTextView.setText(selectedCategory.category_name);

                categoryId = selectedCategory.category_id;

                if (!isJiedai) {
                    couponItemView.bindCoupon((int) categoryId, (long) getTotalPrice());
                } else {
                    //代下单价格
                    moneyPriceView.setPrice(11, 21, PriceUtls.formatPrice(getTotalPrice()));
                }
                numTextView.setText(num + "");
                try {
                    priceView.setPrice(11, 20, PriceUtls.formatPrice(Float.valueOf(selectedCategory.price).floatValue()) + "/" + selectedCategory.unit);
                } catch (NumberFormatException e) {
                    MLog.error(this, "setData NumberFormatException error : " + e);
                }
            }
        });
    }

    /**
     * Each select method sets payType and leaves exactly one of the three check boxes checked, so
     * payType and the check state agree whenever they change through these methods.
     */
    private void selectZhifubao() {
        payType = 3;
        weixinCheckBox.setChecked(false);
        zhifubaoCheckBox.setChecked(true);
        leftMoneyCheckBox.setChecked(false);
    }

    private void selectLeftMoney() {
        payType = 1;
        weixinCheckBox.setChecked(false);
        zhifubaoCheckBox.setChecked(false);
        leftMoneyCheckBox.setChecked(true);
    }

    private void selectWeixin() {
        payType = 2;
        zhifubaoCheckBox.setChecked(false);
        leftMoneyCheckBox.setChecked(false);
        weixinCheckBox.setChecked(true);
    }

    /**
     * 获取该订单总价，先放大1000倍取整以减少float精度误差
     *
     * @return 总价
     */
    private float getTotalPrice() {
        // Example: price "12.5" and num 3 give 12500 * 3 = 37500, returned as 37.5. The int cast
        // cuts off anything below a thousandth, and an unparsable price gives 0.
        int price = 0;
        try {
            float unitPrice = Float.parseFloat(selectedCategory.price) * 1000;
            price = (int) (unitPrice * num);
        } catch (NumberFormatException e) {
            MLog.error(this, "getPrice NumberFormatException error : " + e);
        }
        return price / 1000f;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
