/*
 * Order-page coupon row: the caller sets usability and order info, then setView shows the chosen
 * coupon or a fallback text. A click stores the current choice in CouponManager, keyed by coupon
 * type and the truncated order amount, and opens the coupon selection web page, setting a flag the
 * caller can poll with isClicked and reset with clearClicked. getDiscountValue gives the amount
 * left to pay.
 */
package com.yy.peiwan.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.R;
import com.yy.core.consts.UrlConstants;
import com.yy.core.coupon.bean.CouponBean;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.util.NavigationUtils;

public class CouponItemView2 extends RelativeLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView descView;
    private ImageView redDotView;
    /**
     * Set by a click that reached navigation; stays true until clearClicked.
     */
    private boolean clicked;
    private CouponBean couponBean;
    private int couponType;
    private double orderAmount;
    private boolean usable = true;

    public CouponItemView2(Context context) {
        super(context);
    }

    public CouponItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CouponItemView2(Context context, AttributeSet attrs, int defStyle) {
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
        // Only the attribute-taking constructors inflate the layout; the one-argument constructor
        // leaves the child views unset.
        LayoutInflater.from(context).inflate(R.layout.coupon_item_layout, this);
        titleView = (TextView) findViewById(R.id.coupon_title_tv);
        descView = (TextView) findViewById(R.id.coupon_desc_tv);
        redDotView = (ImageView) findViewById(R.id.coupon_reddot_iv);
        setOnClickListener(this);
    }

    /**
     * Must be called before setView, which reads it only when no coupon is given.
     */
    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public void setView(CouponBean couponBean) {
        this.couponBean = couponBean;
        if (null != couponBean) {
            if (couponBean.workAmount == 0) {
                descView.setText("- " + couponBean.amount);
                descView.setTextColor(getResources().getColor(R.color.text_color_black));
            } else {
                descView.setText(getResources().getString(R.string.coupon_able, couponBean.workAmount, couponBean.amount));
                descView.setTextColor(getResources().getColor(R.color.text_color_black));
            }
        } else {
            // No coupon: usable shows coupon_empty in the current color, unusable shows
            // coupon_unable in color_999999.
            if (usable) {
                descView.setText(getResources().getString(R.string.coupon_empty));
            } else {
                descView.setText(getResources().getString(R.string.coupon_unable));
                descView.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }

    public void setOrderInfo(int couponType, double orderMoney) {
        this.couponType = couponType;
        this.orderAmount = orderMoney;
    }

    public CouponBean getCouponBean() {
        return couponBean;
    }

    public String getDiscountValue() {
        if (couponBean != null) {
            // Floored at zero: an order of 30 with amount 5 gives "25.0" and with amount 40 gives
            // "0.0"; with no coupon the order amount itself is returned, e.g. "30.0".
            double value = orderAmount - couponBean.amount >= 0 ? orderAmount - couponBean.amount : 0;
            return String.valueOf(value);
        }
        return orderAmount + "";
    }

    public boolean isClicked() {
        return clicked;
    }

    public void clearClicked() {
        clicked = false;
    }

    @Override
    public void onClick(View view) {
        // Outside a BaseActivity nothing happens and clicked stays false.
        if (!(getContext() instanceof BaseActivity)) {
            return;
        }
        clicked = true;
        // Truncates toward zero, so an order of 29.9 is stored under payment 29; with no coupon
        // the selection id is 0.
        long payment = new Double(orderAmount).longValue();
        CouponManager.getInstance().setSelectedCoupon(couponType, payment, couponBean != null ? couponBean.couponId : 0);
        NavigationUtils.toWebViewRight((BaseActivity) getContext(), UrlConstants.COUPON_SELECT_URL, R.string.coupon_web_help);
    }
}
