/*
 * Coupon row widget with two modes chosen by the first attribute of its CouponItemView styleable:
 * a list entry showing the coupon count and a red dot, or a selector showing the coupon chosen for
 * an order. Clicking opens the matching web page. While attached it is registered with
 * NotificationCenter, whose UI-thread events refresh the count or the shown coupon, or rerun
 * bindCoupon with the type and uid it last stored.
 */
package com.yy.peiwan.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.R;
import com.yy.core.consts.UrlConstants;
import com.yy.core.coupon.ICouponNotify;
import com.yy.core.coupon.bean.CouponBean;
import com.yy.core.coupon.bean.CouponNumBean;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.CouponApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.peiwan.baseui.BaseActivity;

public class CouponItemView extends RelativeLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView descView;
    private ImageView redDotView;
    /**
     * True for selector mode; read once in initView from the styleable.
     */
    public boolean couponMode;
    private long userUid;
    private int couponType;

    Activity activity;

    /**
     * This constructor skips initView, so the child views and couponMode stay unset.
     */
    public CouponItemView(Context context) {
        super(context);
    }

    public CouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CouponItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.coupon_item_layout, this);
        titleView = (TextView) findViewById(R.id.coupon_title_tv);
        descView = (TextView) findViewById(R.id.coupon_desc_tv);
        redDotView = (ImageView) findViewById(R.id.coupon_reddot_iv);
        setOnClickListener(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.garvato.baseapi.R.styleable.CouponItemView);
        couponMode = ta.getBoolean(0, false);
        ta.recycle();
        // List mode fills the icon, the count and the red dot right away from CouponApi; selector
        // mode waits for bindCoupon.
        if (!couponMode) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_coupon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(drawable, null, null, null);
            descView.setText(getResources().getString(R.string.coupon_num, CoreApiManager.getInstance().getApi(CouponApi.class).getCouponNum()));

            // The dot is shown here and in onCouponNum under the same key; this widget hides it
            // only in onClick.
            if (CoreApiManager.getInstance().getApi(CouponApi.class).hasRedDot("red_dot_tab")) {
                redDotView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * In selector mode reads the stored selection for couponType, passing userUid in the payment
     * slot, writes it back with its id or with 0 when there is none, and shows it; in list mode
     * nothing changes and null is returned.
     */
    public CouponBean bindCoupon(int couponType, long userUid) {
        this.couponType = couponType;
        this.userUid = userUid;
        CouponBean couponBean = null;
        if (couponMode) {
            couponBean = CoreApiManager.getInstance().getApi(CouponApi.class).getSelectedCoupon(couponType, userUid);
            if (null != couponBean) {
                CoreApiManager.getInstance().getApi(CouponApi.class).setSelectedCoupon(couponType, userUid, couponBean.couponId);
                // With workAmount 0 an amount of 5 shows as "- 5"; any other workAmount formats
                // coupon_able with workAmount, then amount.
                if (couponBean.workAmount == 0) {
                    descView.setText("- " + couponBean.amount);
                    descView.setTextColor(getResources().getColor(R.color.text_color_black));
                } else {
                    descView.setText(getResources().getString(R.string.coupon_able, couponBean.workAmount, couponBean.amount));
                    descView.setTextColor(getResources().getColor(R.color.text_color_black));
                }
            } else {
                CoreApiManager.getInstance().getApi(CouponApi.class).setSelectedCoupon(couponType, userUid, 0);
                descView.setText(getResources().getString(R.string.coupon_unable));
                descView.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
        return couponBean;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A host set by setActivity wins; otherwise the context must be a BaseActivity, or the
        // click returns early and the red dot stays.
        if (activity != null) {
            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(activity, couponMode ? UrlConstants.COUPON_SELECT_URL : UrlConstants.COUPON_LIST_URL, getContext().getResources().getString(R.string.coupon_web_help));
        } else {
            if (!(getContext() instanceof BaseActivity)) {
                return;
            }
            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView((BaseActivity) getContext(), couponMode ? UrlConstants.COUPON_SELECT_URL : UrlConstants.COUPON_LIST_URL, getContext().getResources().getString(R.string.coupon_web_help));
        }
        // In list mode a click counts as reading the red dot: it is hidden and cleared under the
        // same "red_dot_tab" key that initView and onCouponNum check.
        if (!couponMode) {
            if (CoreApiManager.getInstance().getApi(CouponApi.class).hasRedDot("red_dot_tab")) {
                redDotView.setVisibility(GONE);
                CoreApiManager.getInstance().getApi(CouponApi.class).clearRedDot("red_dot_tab");
            }
        }
    }

    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onCouponChange(CouponBean couponBean) {
        if (null != couponBean) {
            if (couponBean.workAmount == 0) {
                descView.setText("- " + couponBean.amount);
            } else {
                descView.setText(getResources().getString(R.string.coupon_able, couponBean.workAmount, couponBean.amount));
            }
        } else {
            descView.setText("");
        }
    }

    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onCouponUserListDataRes() {
        bindCoupon(couponType, userUid);
    }

    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onCouponNum(CouponNumBean numBean) {
        if (!couponMode) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_coupon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(drawable, null, null, null);
            descView.setText(getResources().getString(R.string.coupon_num, numBean.couponNum));
            if (CouponManager.getInstance().hasRedDot("red_dot_tab")) {
                redDotView.setVisibility(VISIBLE);
            }
        }
    }
}
