/*
 * Inflates a header layout into this LinearLayout and exposes its parts: plain setters forward
 * text, visibility, images and order-step values to the child views looked up in the constructor.
 * Clicks on the close, back, main action and bottom buttons all arrive at onClick, which calls the
 * matching listener if one is set. The main action button is gated: without auto-login the user is
 * sent to login, and while complaint is 0 the listener fires only after the user confirms a
 * cancel-order dialog. onClick reads the listener fields when a click arrives, so they can be set
 * or replaced at any time.
 */
package com.yy.peiwan.order.speedorder.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageManager;
import com.yy.core.auth.AuthCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.view.OrderStepsView;
import com.yy.peiwan.util.NavigationUtils;

/**
 * 速配 head 封装
 */
public class SpeedOrderHeadView extends LinearLayout implements View.OnClickListener {

    //Head
    private TextView centerTitleTv;
    private ImageView leftArrowIv;
    private TextView closeTv;

    //midrly
    private LinearLayout headLly;
    private TextView areaTv;
    private TextView levelTv;
    private TextView styleTv;
    private TextView amountTv;
    private TextView tipTv;
    private TextView actionBtn;
    private ImageView headPicIv;
    private RelativeLayout headBottomRly;
    private View dividerView;
    private TextView bottomActionBtn;
    private OrderStepsView orderStepsView;
    private RelativeLayout midRly;
    private RelativeLayout bottomTipRly;

    //为0时点击操作按钮先弹确认框
    private int complaint = 0;

    public int getComplaint() {
        return complaint;
    }

    public void setComplaint(int complaint) {
        this.complaint = complaint;
    }

    public SpeedOrderHeadView(Context context) {
        this(context, null);
    }

    public SpeedOrderHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view, so the findViewById calls below search the inflated layout and
        // must come after it.
        inflate(context, R.layout.speed_order_common_head_layout, this);
        closeTv = this.findViewById(R.id.close);
        centerTitleTv = this.findViewById(R.id.center_title_tv);
        leftArrowIv = this.findViewById(R.id.left_arrow_iv);

        headLly = this.findViewById(R.id.head_lly);
        areaTv = this.findViewById(R.id.area_tv);
        levelTv = this.findViewById(R.id.level_tv);
        styleTv = this.findViewById(R.id.style_tv);
        amountTv = this.findViewById(R.id.amount_tv);
        tipTv = this.findViewById(R.id.speed_head_tip);
        actionBtn = this.findViewById(R.id.action_btn);
        headPicIv = this.findViewById(R.id.speed_head_pic);
        headBottomRly = this.findViewById(R.id.speed_head_bottom_rly);
        dividerView = this.findViewById(R.id.divider_view);
        bottomActionBtn = this.findViewById(R.id.bottom_action_btn);
        orderStepsView = this.findViewById(R.id.order_steps_view);
        midRly = this.findViewById(R.id.mid_rly);
        bottomTipRly = this.findViewById(R.id.bottom_tip_rly);
        // Only these four views get this view as click listener; onClick tells them apart by id.
        closeTv.setOnClickListener(this);
        actionBtn.setOnClickListener(this);
        leftArrowIv.setOnClickListener(this);
        bottomActionBtn.setOnClickListener(this);
    }

    public void setCenterTitleText(String text) {
        centerTitleTv.setText(text);
    }

    public void setAreaText(String text) {
        areaTv.setText(text);
    }

    public void setLevelText(String text) {
        levelTv.setText(text);
    }

    public void setStyleText(String text) {
        styleTv.setText(text);
    }

    public void setAmountText(String text) {
        amountTv.setText(text);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE; the other visibility
     * setters below work the same way.
     */
    public void setAmountTextVisibility(int visiable) {
        amountTv.setVisibility(visiable);
    }

    public void setTipText(String text) {
        tipTv.setText(text);
    }

    public void setActionBtnText(String text) {
        actionBtn.setText(text);
    }

    public void setActionBtnVisiable(int visiable) {
        actionBtn.setVisibility(visiable);
    }

    public void setHeadPicResource(int resource) {
        headPicIv.setImageResource(resource);
    }

    public void setHeadBg(int resource) {
        headLly.setBackgroundResource(resource);
    }

    public void setHeadBgWithPlaceholder(String url, int resId) {
        // Both background loaders target headLly, the same view setHeadBg sets a resource on, so
        // the last call wins.
        ImageManager.getInstance().loadCroppedBackground(url, headLly, resId, 0);
    }

    public void setNormalHeadBg(String url) {
        ImageManager.getInstance().loadBackground(url, headLly, null, 0);
    }

    public void setHeadPic(String url) {
        ImageManager.getInstance().loadImage(url, headPicIv, null, 0);
    }

    public void setHeadBottomVisibility(int visiable) {
        headBottomRly.setVisibility(visiable);
    }

    public void setDividerViewVisibility(int visiable) {
        dividerView.setVisibility(visiable);
    }

    public void setMidRlyVisibility(int visiable) {
        midRly.setVisibility(visiable);
    }

    public void setBottomTipRlyVisibility(int visiable) {
        bottomTipRly.setVisibility(visiable);
    }

    public void setOrderStatusViewRlyVisibility(int visiable) {
        orderStepsView.setVisibility(visiable);
    }

    /**
     * Forwarded as is to OrderStepsView, which sets the accepted range of step and type.
     */
    public void setOrderCurStep(int step) {
        orderStepsView.setCurStep(step);
    }

    public void setOrderStepType(int type) {
        orderStepsView.setStepType(type);
    }

    /**
     * Shows or hides the arrow's parent rather than the arrow, so anything else in that container
     * changes with it.
     */
    public void setLeftVisiable(int visiable) {
        ((View) leftArrowIv.getParent()).setVisibility(visiable);
    }

    public void setCloseVisiable(int visiable) {
        closeTv.setVisibility(visiable);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall through with no effect, and each case does nothing when its listener
        // is null.
        switch (view.getId()) {
            case R.id.close://关闭按钮
                if (closeClickListener != null) {
                    closeClickListener.onClose();
                }
                break;
            case R.id.left_arrow_iv://返回按钮
                if (backClickListener != null) {
                    backClickListener.onBack();
                }
                break;
            case R.id.action_btn://操作按钮
                // Login is checked first, so for a logged-out user neither the dialog nor the
                // action listener runs.
                if (AuthCore.getInstance().isAutoLoginEnabled()) {
                    if (complaint == 0) {
                        // Assumes the view's context is a BaseActivity; any other context makes
                        // this cast throw ClassCastException.
                        BaseActivity baseActivity = (BaseActivity) view.getContext();
                        baseActivity.getDialogManager().showOkCancelDialog("确定取消订单", true, new DialogManager.OkCancelDialogListener() {
                            // Cancel does nothing, so the action listener runs only when the user
                            // confirms.
                            @Override
                            public void onCancel2() {
                            }

                            @Override
                            public void onOk() {
                                if (onActionBtnClickListener != null) {
                                    onActionBtnClickListener.onActionBtnClick();
                                }
                            }
                        });
                    } else {
                        // Any nonzero complaint skips the confirmation and runs the action at
                        // once.
                        if (onActionBtnClickListener != null) {
                            onActionBtnClickListener.onActionBtnClick();
                        }
                    }
                } else {
                    //未登录 跳转到登录界面
                    NavigationUtils.toLogin(getContext());
                }

                break;
            case R.id.bottom_action_btn://底部按钮
                if (bottomBtnClickListener != null) {
                    bottomBtnClickListener.onBottomBtnClick();
                }
                break;
        }
    }

    /**
     * Null until set; onClick checks each before calling it.
     */
    private OnActionBtnClickListener onActionBtnClickListener;
    private CloseClickListener closeClickListener;
    private BottomBtnClickListener bottomBtnClickListener;
    private BackClickListener backClickListener;

    public void setActionBtnClickListener(OnActionBtnClickListener listener) {
        onActionBtnClickListener = listener;
    }

    public void setCloseClickListener(CloseClickListener listener) {
        closeClickListener = listener;
    }

    public void setBottomBtnClickListener(BottomBtnClickListener listener) {
        bottomBtnClickListener = listener;
    }

    public void setBackClickListener(BackClickListener listener) {
        backClickListener = listener;
    }

    /**
     * 操作按钮点击
     */
    public interface OnActionBtnClickListener {
        void onActionBtnClick();
    }

    /**
     * 关闭按钮点击
     */
    public interface CloseClickListener {
        void onClose();
    }

    /**
     * 底部按钮点击
     */
    public interface BottomBtnClickListener {
        void onBottomBtnClick();
    }

    /**
     * 返回按钮点击
     */
    public interface BackClickListener {
        void onBack();
    }

    /**
     * Uses GONE so both the bottom strip and the action button give up their space in the layout.
     */
    public void hideBottomArea() {
        setHeadBottomVisibility(View.GONE);
        setActionBtnVisiable(View.GONE);
    }

}
