/*
 * A bottom-sheet dialog where the user picks a payment method: a wechat checkbox, zhifubaoCheck,
 * or the account balance. It then asks PayWaySelectPresenter to pay. In order mode it shows the
 * amount after any coupon and disables the balance option when the balance is too low. In reward
 * mode it shows up to three presents and uses the chosen present's price as the amount. The
 * argument Bundle is read in onCreateView and passed to the presenter. The presenter later calls
 * back with showRewardPresents, showBalance and dismissDialog. The chosen pay type lives in the
 * presenter and is updated whenever a checkbox becomes checked. Coupon changes arrive as
 * ICouponNotify events on the UI thread.
 */
package com.yy.peiwan.channel.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.common.util.StringUtils;
import com.yy.core.coupon.ICouponNotify;
import com.yy.core.coupon.bean.CouponBean;
import com.yy.core.pay.PayCenter;
import com.yy.core.pay.PaySwitch;
import com.yy.core.reward.IRewardCore;
import com.yy.core.reward.bean.RewardPresentBean;
import com.yy.core.speedorder.SOrderPref;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.NoRepeatClickListener;
import com.yy.peiwan.baseui.mvp.BaseMvpPopupFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.channel.client.IChannelUIClient;
import com.yy.peiwan.channel.presenter.PayWaySelectPresenter;
import com.yy.peiwan.channel.view.IPayWaySelectView;
import com.yy.peiwan.coupon.CouponItemView;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.ViewUtils;
import com.yy.peiwan.widget.PriceView;
import com.garvato.core.CoreFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * One onCheckedChanged method serves all three pay checkboxes, and IPayWaySelectView is the
 * surface the presenter calls back into.
 */
public class PayWaySelectComponent extends BaseMvpPopupFragment
    implements CompoundButton.OnCheckedChangeListener, IPayWaySelectView {
    TextView backTv;
    CouponItemView couponView;
    PriceView yueView;
    CheckBox wechatCheck;
    CheckBox zhifubaoCheck;
    CheckBox leftMoneyCheck;
    View outView;
    /**
     * The balance text from the "allMoney" argument. When it is not empty it must parse as a
     * double, because refreshPayAmount calls Double.parseDouble on it.
     */
    String allMoney;
    /**
     * In order mode this holds the amount from the "needPay" argument. In reward mode
     * selectRewardItem replaces it with the raw price of the chosen present.
     */
    double needPay;
    String orderId;
    PayCenter.PayType payType;
    /**
     * The coupon that refreshPayAmount subtracts. It is set when the coupon view is bound and
     * again on every ICouponNotify event.
     */
    CouponBean currentCoupon;
    /**
     * Holds the last non-null coupon delivered through the IChannelUIClient event.
     */
    CouponBean updatedCoupon;
    private boolean isReward = false;
    private int categoryId;
    private int fromSource;
    /**
     * The three id arrays and the three view arrays below are parallel: index i links slot i's
     * layout, icon and price view, for i from 0 to 2. Those views are filled only in reward mode.
     */
    int[] giftLayoutIds = new int[] {R.id.gift_ll1, R.id.gift_ll2, R.id.gift_ll3};
    int[] rewardIconIds = new int[] {R.id.reward_iv1, R.id.reward_iv2, R.id.reward_iv3};
    int[] priceViewIds = new int[] {R.id.mPriceView_1, R.id.mPriceView_2, R.id.mPriceView_3};
    LinearLayout[] giftLayouts = new LinearLayout[3];
    RecycleImageView[] rewardIcons = new RecycleImageView[3];
    PriceView[] rewardPriceViews = new PriceView[3];
    /**
     * Stays empty until the presenter delivers presents. While it is empty, selectRewardItem
     * leaves needPay unchanged.
     */
    List<RewardPresentBean> rewardPresents = new ArrayList<>();
    private PriceView needPayView;
    private LinearLayout backLayout;
    private RelativeLayout rewardLayout;
    private RelativeLayout rewardImgLayout;
    private Bundle bundleArgs;
    private View rootView;
    private TextView submitBtn;
    private RelativeLayout wechatPayLayout;

    @Override
    protected BasePresenter createPresenter() {
        return createPayWaySelectPresenter();
    }

    /**
     * Subclasses can override this to supply another presenter. The host activity must be a
     * BaseActivity, or the cast throws.
     */
    protected PayWaySelectPresenter createPayWaySelectPresenter() {
        return new PayWaySelectPresenter((BaseActivity) getActivity());
    }


    /**
     * Opens the sheet in reward mode. onCreateView reads only isReward and categoryId here. The
     * servicerUid and order entries reach the presenter through loadArguments.
     */
    public static void showRewardList(Activity activity, FragmentManager manager, long servicerUid, int categoryId, long orderId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isReward", true);
        bundle.putInt("categoryId", categoryId);
        bundle.putLong("servicerUid", servicerUid);
        bundle.putLong("order", orderId);
        ViewUtils.showPopupFragment(activity, manager, bundle,
            PayWaySelectComponent.class, "reward_list");
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A full-screen, no-title style, so that the window size set in onCreateDialog is the only
        // thing that limits the sheet.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window is anchored to the bottom, spans the full width and uses the computed height.
        // The dim is cleared and the background made transparent, so the layout's own out_view
        // area acts as the backdrop.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(com.yy.core.R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(com.yy.core.R.color.transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, computeDialogHeight(dialog));
        return dialog;
    }

    /**
     * Returns the screen height minus the status bar and the navigation bar. For example, 1920 −
     * 72 − 144 = 1704 px. If a dimen resource is not found, its height counts as 0.
     */
    public int computeDialogHeight(Dialog dialog) {
        //获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
            "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        //获取屏幕高度
        DisplayMetrics outMetrics = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        Rect r = new Rect();
        dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return outMetrics.heightPixels - statusBarHeight - getNavigationBarHeight(getContext());
    }

    /**
     * The bool resource is only looked up by its identifier. A non-zero id is therefore enough for
     * navigation_bar_height to be read and subtracted, whatever the bool's value.
     */
    private int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height",
                "dimen", "android");
            navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取支付信息
        if (getArguments() != null) {
            // The presenter gets the same Bundle before the fields below are read. Missing keys
            // default to 0, null or false, so an empty Bundle gives order mode with needPay 0.
            bundleArgs = getArguments();
            ((PayWaySelectPresenter) presenter).loadArguments(bundleArgs);
            needPay = bundleArgs.getDouble("needPay");
            allMoney = bundleArgs.getString("allMoney");
            orderId = bundleArgs.getString("orderId");
            isReward = bundleArgs.getBoolean("isReward");
            categoryId = bundleArgs.getInt("categoryId");
            // The source code is forwarded unchanged to pay() when the submit button is pressed.
            fromSource = bundleArgs.getInt("EXTRA_UFROM", 0);
        }
        rootView = inflater.inflate(R.layout.fragment_pay_way, container, false);
        backTv = (TextView) rootView.findViewById(R.id.back_tv);
        couponView = (CouponItemView) rootView.findViewById(R.id.couponView);
        couponView.setActivity(getActivity());
        yueView = (PriceView) rootView.findViewById(R.id.mYueView);
        yueView.setPriceTextSize(16);
        yueView.setPriceTextColor(com.yy.core.R.color.color_1d1d1d);
        yueView.setPriceMargins(DensityUtil.dip2px(getContext(), 4), DensityUtil.dip2px(getContext(), 2));
        outView = rootView.findViewById(R.id.out_view);
        outView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the transparent area outside the sheet closes it. Allowing state loss
                // lets this work even after the activity has saved its state.
                dismissAllowingStateLoss();
            }
        });
        // Shows the balance passed in as an argument until refreshBalance delivers a fresh one
        // through showBalance.
        if (!TextUtils.isEmpty(allMoney)) {
            yueView.setPrice(11, 20, allMoney);
        }
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        submitBtn = (TextView) rootView.findViewById(R.id.submit_btn);
        // NoRepeatClickListener filters out repeated taps, so a fast double tap does not start two
        // payments.
        submitBtn.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                ((PayWaySelectPresenter) presenter).pay(fromSource);
            }
        });
        wechatCheck = (CheckBox) rootView.findViewById(R.id.wechatplay_select);
        zhifubaoCheck = (CheckBox) rootView.findViewById(R.id.zhifubao_select);
        leftMoneyCheck = (CheckBox) rootView.findViewById(R.id.left_money_select);
        wechatCheck.setOnCheckedChangeListener(this);
        zhifubaoCheck.setOnCheckedChangeListener(this);
        leftMoneyCheck.setOnCheckedChangeListener(this);

        wechatPayLayout = (RelativeLayout) rootView.findViewById(R.id.wechatpay_rly);
        // A row tap only checks its checkbox. Unchecking the other two and setting the pay type
        // happen in onCheckedChanged.
        wechatPayLayout.setOnClickListener(new ItemClick(wechatCheck));
        rootView.findViewById(R.id.zhifubao_rly).setOnClickListener(new ItemClick(zhifubaoCheck));
        rootView.findViewById(R.id.left_money_rly).setOnClickListener(new ItemClick(leftMoneyCheck));
        // With the pay switch off, the wechat row stays hidden, so that method can never be
        // chosen.
        if (!PaySwitch.getInstance().isEnabled()) {
            wechatPayLayout.setVisibility(View.GONE);
        }

        rewardImgLayout = (RelativeLayout) rootView.findViewById(R.id.reward_img_layout);
        rewardLayout = (RelativeLayout) rootView.findViewById(R.id.reward_layout);
        backLayout = (LinearLayout) rootView.findViewById(R.id.back_layout);
        needPayView = (PriceView) rootView.findViewById(R.id.mNeedPayMoneyView);
        needPayView.setPriceTextSize(20);
        needPayView.setPriceMargins(DensityUtil.dip2px(getContext(), 2), DensityUtil.dip2px(getContext(), 4));
        // This must run after submitBtn, wechatPayLayout and the checkboxes are bound, because it
        // uses all of them.
        selectDefaultPayWay();
        if (isReward) {
            rewardLayout.setVisibility(View.VISIBLE);
            rewardImgLayout.setVisibility(View.GONE);
            backLayout.setVisibility(View.GONE);
            // Clears any presents left from an earlier opening before the presenter loads the new
            // list.
            CoreFactory.getCore(IRewardCore.class).clearPresents();
            for (int i = 0; i < giftLayoutIds.length; i++) {
                giftLayouts[i] = (LinearLayout) rootView.findViewById(giftLayoutIds[i]);
                rewardIcons[i] = (RecycleImageView) rootView.findViewById(rewardIconIds[i]);
                rewardPriceViews[i] = (PriceView) rootView.findViewById(priceViewIds[i]);
                rewardPriceViews[i].setPriceTextSize(12);
                rewardPriceViews[i].setPriceMargins(DensityUtil.dip2px(getContext(), 2), DensityUtil.dip2px(getContext(), 4));
                rewardPriceViews[i].setPriceTextColor(com.yy.core.R.color.color_1d1d1d);
                // Slot 0 starts highlighted, matching the selectRewardItem(0) call made once the
                // presents arrive.
                if (i == 0) {
                    giftLayouts[i].setSelected(true);
                }
                // The tag holds the slot index, which the click handler reads back to choose the
                // matching present.
                giftLayouts[i].setTag(i);
                giftLayouts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag != null) {
                            int index = (int) tag;
                            selectRewardItem(index);
                        }
                    }
                });
            }
        } else {
            rewardLayout.setVisibility(View.GONE);
            rewardImgLayout.setVisibility(View.GONE);
            backLayout.setVisibility(View.VISIBLE);
            // The amount is cast to long for coupon matching, so 19.9 becomes 19. Both
            // currentCoupon and the shown price depend on this result.
            currentCoupon = couponView.bindCoupon(categoryId, (long) needPay);
            refreshPayAmount();
        }
        ((PayWaySelectPresenter) presenter).refreshBalance();
        return rootView;
    }

    /**
     * Shows needPay minus the coupon, never below zero. With needPay 30 and coupon 10 it shows
     * "20.0"; with a coupon of 50 it shows "0.0", because the ternary is widened to double. The
     * balance checkbox is disabled when the parsed balance is lower than the amount to pay, for
     * example a balance of 15 against 20. An empty balance string leaves it enabled.
     */
    private void refreshPayAmount() {
        boolean wxValid = PaySwitch.getInstance().isEnabled();
        if (currentCoupon != null) {
            needPayView.setPrice(11, 21, (needPay - currentCoupon.amount > 0 ? (needPay - currentCoupon.amount) : 0) + "");
            ((IChannelUIClient) NotificationCenter.INSTANCE.getObserver(IChannelUIClient.class)).setCoupConValue(currentCoupon);
            if (!TextUtils.isEmpty(allMoney) && Double.parseDouble(allMoney) < needPay - currentCoupon.amount) {
                leftMoneyCheck.setEnabled(false);
            } else {
                leftMoneyCheck.setEnabled(true);
            }
        } else {
            if (!TextUtils.isEmpty(allMoney) && Double.parseDouble(allMoney) < needPay) {
                leftMoneyCheck.setEnabled(false);
            } else {
                leftMoneyCheck.setEnabled(true);
            }
            needPayView.setPrice(11, 21, String.valueOf(needPay));
        }
    }

    /**
     * Picks the starting method from the stored preference. 1 selects balance and 3 selects
     * zhifubaoCheck. 2 and any other value select wechat while the pay switch is on, and otherwise
     * hide that row and fall back to zhifubaoCheck.
     */
    private void selectDefaultPayWay() {
        int payWay = SOrderPref.getInstance().getPayMethod();
        switch (payWay) {
            case 1:
                selectYyPay();
                break;
            case 2:
                if (PaySwitch.getInstance().isEnabled()) {
                    selectWechat();
                } else {
                    wechatPayLayout.setVisibility(View.GONE);
                    selectZhifubao();
                }
                break;
            case 3:
                selectZhifubao();
                break;
            default:
                if (PaySwitch.getInstance().isEnabled()) {
                    selectWechat();
                } else {
                    selectZhifubao();
                    wechatPayLayout.setVisibility(View.GONE);
                }
                break;
        }
        submitBtn.setTextColor(getResources().getColor(com.yy.core.R.color.color_1d1d1d));
        submitBtn.setBackgroundResource(com.yy.core.R.drawable.big_yellow_button_selector);
    }

    /**
     * setChecked(true) already fires onCheckedChanged, which sets the same type and clears the
     * other boxes. The explicit calls here repeat that work directly.
     */
    private void selectZhifubao() {
        zhifubaoCheck.setChecked(true);
        ((PayWaySelectPresenter) presenter).setPayType(PayCenter.PayType.ZFB_TYP);
        wechatCheck.setChecked(false);
        leftMoneyCheck.setChecked(false);
    }

    private void selectYyPay() {
        leftMoneyCheck.setChecked(true);
        ((PayWaySelectPresenter) presenter).setPayType(PayCenter.PayType.YY_Type);
        zhifubaoCheck.setChecked(false);
        wechatCheck.setChecked(false);
    }

    private void selectWechat() {
        ((PayWaySelectPresenter) presenter).setPayType(PayCenter.PayType.WebChat_Type);
        zhifubaoCheck.setChecked(false);
        leftMoneyCheck.setChecked(false);
        wechatCheck.setChecked(true);
    }

    /**
     * Null events are ignored, so updatedCoupon always keeps the last non-null coupon it received.
     */
    @CoreEvent(IChannelUIClient.class)
    public void setCoupConValue(CouponBean couponBean) {
        if (couponBean != null) {
            updatedCoupon = couponBean;
        }
    }

    /**
     * A null coupon shows the full needPay without calling refreshPayAmount. In that case the
     * balance checkbox keeps its current enabled state.
     */
    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onCouponChange(CouponBean couponBean) {
        currentCoupon = couponBean;
        if (currentCoupon != null) {
            refreshPayAmount();
        } else {
            needPayView.setPrice(11, 21, String.valueOf(needPay));
        }

    }

    /**
     * Tells the presenter which present was chosen and highlights only that slot. needPay becomes
     * the present's raw price; the displayed price is that value divided by 1000.
     */
    private void selectRewardItem(int index) {
        ((PayWaySelectPresenter) presenter).selectPresent(index);
        for (int i = 0; i < giftLayoutIds.length; i++) {
            if (index == i) {
                giftLayouts[i].setSelected(true);
                if (i < rewardPresents.size()) {
                    needPay = rewardPresents.get(i).price;
                }
            } else {
                giftLayouts[i].setSelected(false);
            }
        }
    }

    /**
     * The checkbox becoming checked sets the presenter's type and unchecks the other two. Those
     * unchecks call back here with isChecked false, which only restyles the button, so the calls
     * do not loop.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (buttonView == wechatCheck) {
                ((PayWaySelectPresenter) presenter).setPayType(PayCenter.PayType.WebChat_Type);
                zhifubaoCheck.setChecked(false);
                leftMoneyCheck.setChecked(false);
            } else if (buttonView == zhifubaoCheck) {
                ((PayWaySelectPresenter) presenter).setPayType(PayCenter.PayType.ZFB_TYP);
                wechatCheck.setChecked(false);
                leftMoneyCheck.setChecked(false);
            } else if (buttonView == leftMoneyCheck) {
                ((PayWaySelectPresenter) presenter).setPayType(PayCenter.PayType.YY_Type);
                zhifubaoCheck.setChecked(false);
                wechatCheck.setChecked(false);
            }
        }
        submitBtn.setTextColor(getResources().getColor(com.yy.core.R.color.color_1d1d1d));
        submitBtn.setBackgroundResource(com.yy.core.R.drawable.big_yellow_button_selector);
    }

    @Override
    public void showRewardPresents(List<RewardPresentBean> list) {
        // Ignored when the list is null or empty, or when the sheet is not in reward mode.
        if (list == null || list.size() <= 0 || !isReward) {
            return;
        }
        rewardPresents = list;
        for (int i = 0; i < 3; i++) {
            // Stops if the slot views have not been bound yet.
            if (giftLayouts[i] == null) {
                return;
            }
            // fewer than three presents hides the remaining slots
            if (i < list.size() && list.get(i) != null) {
                giftLayouts[i].setVisibility(View.VISIBLE);
                // The displayed amount is the price divided by 1000, truncated to an int: a price
                // of 5500 shows as 5.
                int amount = (int) (list.get(i).price / 1000);
                rewardPriceViews[i].setPrice(11, 20, String.valueOf(amount));
                ImageManager.getInstance().loadImage(list.get(i).logo, rewardIcons[i],
                    ImageConfig.defaultConfig(),
                    com.yy.core.R.drawable.default_portrait);
            } else {
                // With fewer than three presents, the remaining slots are hidden. A null entry
                // also hides its slot.
                giftLayouts[i].setVisibility(View.GONE);
            }
        }
        // Selects the first present so that needPay and the presenter match the slot that starts
        // highlighted.
        selectRewardItem(0);
    }

    @Override
    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public void showBalance(String balance) {
        // Empty balances are skipped, so the last shown value stays. The null check on yueView
        // covers calls that arrive before the view is bound.
        if (yueView != null && !StringUtils.isEmpty(balance)) {
            yueView.setPrice(11, 20, balance);
        }
    }

    /**
     * Makes a whole row tappable. It only ever checks its box; switching the selection is left to
     * onCheckedChanged.
     */
    private class ItemClick implements View.OnClickListener {
        CheckBox checkBox;

        public ItemClick(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            checkBox.setChecked(true);
        }
    }
}
