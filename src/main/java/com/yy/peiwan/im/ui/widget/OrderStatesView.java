/*
 * Renders an order's progress card: the inflated layout, the step indicator, and up to two action
 * buttons whose labels and callbacks depend on the pair (orderType, curOrderStep). The constructor
 * picks one of two layouts from a style attribute, then applies the default type 1, step 0.
 * Callers set the type before the step, because only setCurOrderStep rebinds the buttons and it
 * reads whatever orderType holds at that moment. A countdown ticks once a second on the main
 * thread until it reaches zero, is cancelled, or the view detaches. showCancelled swaps the step
 * indicator for a cancel panel, and the next setCurOrderStep swaps it back.
 */
package com.yy.peiwan.im.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.view.OrderStepsView;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.widget.PriceView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Formatter;
import java.util.concurrent.TimeUnit;

public class OrderStatesView extends FrameLayout {

    private static final String TAG = "OrderStatesView";

    private ImageView orderImage;
    private TextView orderDesc;
    private PriceView priceView;

    private TextView primaryButton;
    private TextView secondaryButton;

    private View countdownView;
    private View cancelLayout;
    private View stepLayout;

    private TextView countdownNum;
    private TextView cancelTips;

    private OrderStepsView orderSteps;
    /**
     * The three-argument constructor, which the other constructors reach, overwrites this value
     * before anything reads it, so the style attribute decides.
     */
    private String orderStyle = "fast";

    private OnStateClickListener listener;
    /**
     * Together with orderType this picks which bindStep method runs and which branch inside it.
     * Steps 0 to 3 and types 1 to 4 are the only values that change buttons.
     */
    private int curOrderStep;
    private int orderType;
    /**
     * Holds the live countdown subscription. It is replaced by each startCountdown and disposed on
     * reaching zero, on cancelCountdown, or on detach.
     */
    private Disposable countdownDisposable;
    /**
     * Looked up only for the "normal" style and stays null otherwise, so each use sits behind a
     * style check.
     */
    private ImageView miniProgramsIv;

    /**
     * Callbacks fired by the action buttons, each receiving the clicked button. The view only
     * forwards clicks and makes no state change of its own.
     */
    interface OnStateClickListener {

        void onConfirmComplete(View view);

        void onStartService(View view);

        void onTip(View view);

        void onComment(View view);

        void onEndService(View view);

        void onCancelOrder(View view);
    }

    /**
     * Both shorter constructors chain down to the three-argument one, so inflation and default
     * state always happen there.
     */
    public OrderStatesView(@NonNull Context context) {
        this(context, null);
    }

    public OrderStatesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderStatesView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getString(0) reads the first attribute declared in the OrderStatesView styleable.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.OrderStatesView);
        orderStyle = type.getString(0);
        // A missing or empty attribute becomes "normal". Only the exact string "fast" selects the
        // fast layout, and any other value falls to the normal layout below.
        if (TextUtils.isEmpty(orderStyle)) {
            orderStyle = "normal";
        }
        type.recycle();
        if ("fast".equals(orderStyle)) {
            View.inflate(context, R.layout.layout_chat_order_step, this);
        } else {
            View.inflate(context, R.layout.layout_chat_order_step_normal, this);
        }
        // Both layouts must supply these ids, since the results are later used without null
        // checks.
        orderImage = findViewById(R.id.order_img);
        orderDesc = findViewById(R.id.order_desc);
        priceView = findViewById(R.id.mPriceView);

        primaryButton = findViewById(R.id.btn1);
        secondaryButton = findViewById(R.id.btn2);

        countdownView = findViewById(R.id.countdown_view);
        cancelLayout = findViewById(R.id.cancel_layout);
        stepLayout = findViewById(R.id.step_layout);

        countdownNum = findViewById(R.id.countdown_num);
        cancelTips = findViewById(R.id.cancle_tips);

        orderSteps = findViewById(R.id.order_steps);

        priceView.setPriceTextSize(12);
        priceView.setPriceTextColor(com.yy.core.R.color.color_1d1d1d);
        // The two margins are given in dp and converted to pixels here.
        priceView.setPriceMargins(DensityUtil.dpToPx(getContext(), 2f), DensityUtil.dpToPx(getContext(), 4f));
        // Only the normal layout gets custom step colours and has the mini-program icon.
        if ("normal".equals(orderStyle)) {
            orderSteps.setCurTextColor(Color.parseColor("#1d1d1d"));
            orderSteps.setDefaultTextColor(Color.parseColor("#999999"));
            miniProgramsIv = findViewById(R.id.mini_programs_iv);
            miniProgramsIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the constructor's context, so the dialog attaches to whatever context
                    // built this view.
                    showMiniProgramTip(context);
                }
            });
        }

        // Must run after every findViewById above, because it touches orderSteps and the buttons.
        // Type 1 at step 0 hides both buttons and the countdown.
        initDefaultState();
    }

    private void initDefaultState() {
        // The type goes first so the bindStepZero triggered by setCurOrderStep sees type 1.
        setOrderType(1);
        setCurOrderStep(0);
    }

    /**
     * Updates the step indicator only. Button labels and callbacks stay as they were until the
     * next setCurOrderStep.
     */
    public void setOrderType(int orderType) {
        MLog.info(TAG, "setOrderType :" + orderType);
        this.orderType = orderType;
        orderSteps.setStepType(this.orderType);
    }

    /**
     * Stores the step, moves the indicator and rebinds the buttons. Through updateForStep it also
     * hides any cancel panel.
     */
    public void setCurOrderStep(int curTimeLine) {
        MLog.info(TAG, "setCurOrderStep :" + curTimeLine);
        this.curOrderStep = curTimeLine;
        orderSteps.setCurStep(this.curOrderStep);
        updateForStep(this.curOrderStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here stops the interval from updating a detached view and keeping it
        // referenced.
        cancelCountdown();
    }

    public ImageView getOrderImageView() {
        return orderImage;
    }

    /**
     * Shows the countdown view at once and disposes any earlier subscription, so at most one
     * countdown runs.
     */
    public void startCountdown(final long seconds, final Runnable onFinish) {
        countdownView.setVisibility(VISIBLE);
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // interval(0, 1, SECONDS) emits 0 immediately and then once a second. observeOn moves each
        // tick to the main thread before the TextView is touched.
        countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        MLog.info(TAG, "开始倒计时 :" + seconds);
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        MLog.info(TAG, "倒计时结束");
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        MLog.info(TAG, "count :" + count);
                        // With seconds = 3, ticks 0, 1 and 2 show "00:03", "00:02" and "00:01".
                        // Tick 3 gives 0 and finishes, so "00:00" is never displayed. With seconds
                        // = 0, the first tick finishes at once.
                        final long endTime = seconds - count;
                        if (endTime > 0) {
                            countdownNum.setText(formatDuration(endTime * 1000));
                        } else if (endTime == 0) {
                            // Disposing inside the tick handler stops further ticks before
                            // onFinish runs.
                            if (countdownDisposable != null) {
                                countdownDisposable.dispose();
                            }
                            if (onFinish != null) {
                                onFinish.run();
                            }
                        }

                    }
                });
    }

    /**
     * Example: 3725000 ms gives 3725 s, so seconds 5, minutes 62 % 60 = 2, hours 1, producing
     * "01:02:05". 125000 ms has no hours and gives "02:05".
     */
    private static String formatDuration(long mills) {
        final long totalSeconds = mills / 1000;
        final long seconds = totalSeconds % 60;
        final long minutes = (totalSeconds / 60) % 60;
        final long hours = totalSeconds / 3600;
        // A new Formatter for each call, so no buffer is shared between calls.
        final Formatter sFormatter = new Formatter(new StringBuilder());
        if (hours > 0) {
            return sFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return sFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public void cancelCountdown() {
        // The field is not cleared. A later call disposes the same subscription again, which
        // RxJava treats as a no-op.
        final Disposable disposable = countdownDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void setDescAndPrice(CharSequence desc, String price, boolean isSuccess) {
        // If either value is empty, nothing changes and the previous text and price stay.
        // isSuccess only switches the first setPrice argument between 10 and 11.
        if (!TextUtils.isEmpty(desc) && !TextUtils.isEmpty(price)) {
            if (isSuccess) {
                orderDesc.setText(desc);
                priceView.setPrice(10, 20, price);
            } else {
                orderDesc.setText(desc);
                priceView.setPrice(11, 20, price);
            }
        }
    }

    public void setMiniProgramsIv(int isMvp) {
        // In the fast style the icon was never looked up, so this does nothing there. Otherwise 1
        // shows the icon and any other value hides it.
        if ("normal".equals(orderStyle)) {
            if (isMvp == 1) {
                miniProgramsIv.setVisibility(VISIBLE);
            } else {
                miniProgramsIv.setVisibility(GONE);
            }
        }
    }

    private void updateForStep(int curStep) {
        // Runs before binding, so a step change always undoes showCancelled. A step outside 0 to 3
        // does only this.
        showSteps();
        if (curStep == 0) {
            bindStepZero();
        } else if (curStep == 1) {
            bindStepOne();
        } else if (curStep == 2) {
            bindStepTwo();
        } else if (curStep == 3) {
            bindStepThree();
        }
    }

    private void bindStepZero() {

        // At step 0, types 1 and 2 both hide the buttons and the countdown view.
        if (orderType == 1) {
            secondaryButton.setVisibility(GONE);
            primaryButton.setVisibility(GONE);
            countdownView.setVisibility(GONE);
            return;
        }

        if (orderType == 2) {
            secondaryButton.setVisibility(GONE);
            primaryButton.setVisibility(GONE);
            countdownView.setVisibility(GONE);
            return;
        }

        // At step 0, type 3 shows a single primary button wired to onStartService.
        if (orderType == 3) {
            countdownView.setVisibility(GONE);
            secondaryButton.setVisibility(GONE);
            primaryButton.setVisibility(View.VISIBLE);

            primaryButton.setText("开始服务");
            primaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStartService(v);
                    }
                }
            });
            return;
        }

        // Only makes the countdown view visible. The numbers tick only after a separate
        // startCountdown call.
        if (orderType == 4) {
            countdownView.setVisibility(VISIBLE);
            secondaryButton.setVisibility(GONE);
            primaryButton.setVisibility(View.VISIBLE);

            primaryButton.setText("取消订单");
            primaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancelOrder(v);
                    }
                }
            });
        }

    }

    private void bindStepOne() {

        // At step 1, type 1 offers onStartService, which type 3 offered at step 0.
        if (orderType == 1) {
            countdownView.setVisibility(GONE);
            secondaryButton.setVisibility(GONE);
            primaryButton.setVisibility(View.VISIBLE);

            primaryButton.setText("开始服务");
            primaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStartService(v);
                    }
                }
            });
            return;
        }

        if (orderType == 2) {
            countdownView.setVisibility(GONE);
            secondaryButton.setVisibility(GONE);
            primaryButton.setVisibility(GONE);
            return;
        }

        if (orderType == 3) {
            countdownView.setVisibility(GONE);
            secondaryButton.setVisibility(GONE);
            primaryButton.setVisibility(GONE);
            return;
        }

        // At step 1, type 4 shows both buttons: secondary fires onTip and primary fires
        // onConfirmComplete.
        if (orderType == 4) {
            countdownView.setVisibility(GONE);
            secondaryButton.setVisibility(View.VISIBLE);
            primaryButton.setVisibility(View.VISIBLE);

            secondaryButton.setText("打赏");
            secondaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTip(v);
                    }
                }
            });
            primaryButton.setText("确认完成");
            primaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirmComplete(v);
                    }
                }
            });
        }
    }

    private void bindStepTwo() {

        // At step 2, type 1's primary button fires onEndService, the only binding of that
        // callback.
        if (orderType == 1) {
            countdownView.setVisibility(GONE);
            secondaryButton.setVisibility(GONE);
            primaryButton.setVisibility(View.VISIBLE);

            primaryButton.setText("结束服务");
            primaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEndService(v);
                    }
                }
            });
            return;
        }

        // At step 2, type 2 binds the pair (onTip, onConfirmComplete), which type 4 bound at step
        // 1.
        if (orderType == 2) {
            countdownView.setVisibility(GONE);
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText("打赏");
            secondaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTip(v);
                    }
                }
            });

            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText("确认完成");
            primaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirmComplete(v);
                    }
                }
            });

            return;
        }

        if (orderType == 3) {
            countdownView.setVisibility(GONE);
            secondaryButton.setVisibility(GONE);
            primaryButton.setVisibility(GONE);
            return;
        }

        // At step 2, type 4's primary button switches to onComment while the secondary keeps
        // onTip.
        if (orderType == 4) {
            countdownView.setVisibility(GONE);
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText("打赏");
            secondaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTip(v);
                    }
                }
            });

            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText("评价");
            primaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onComment(v);
                    }
                }
            });
        }

    }

    private void bindStepThree() {

        // Only types 1 and 2 are handled at step 3. For other types the buttons keep whatever an
        // earlier step gave them.
        if (orderType == 1) {
            countdownView.setVisibility(GONE);
            secondaryButton.setVisibility(GONE);
            primaryButton.setVisibility(GONE);
            // Clearing the listeners is done only in this branch. Elsewhere hidden buttons keep
            // their last listener.
            secondaryButton.setOnClickListener(null);
            primaryButton.setOnClickListener(null);
            return;
        }

        // At step 3, type 2 binds the same (onTip, onComment) pair that type 4 gets at step 2.
        if (orderType == 2) {
            countdownView.setVisibility(GONE);

            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText("打赏");
            secondaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTip(v);
                    }
                }
            });

            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText("评价");
            primaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onComment(v);
                    }
                }
            });
        }

    }

    /**
     * Hides the countdown view but does not dispose the subscription, so a running countdown keeps
     * updating its hidden text.
     */
    public void showCancelled(CharSequence tips) {
        primaryButton.setVisibility(GONE);
        secondaryButton.setVisibility(GONE);
        countdownView.setVisibility(GONE);

        orderSteps.setVisibility(GONE);
        // Stays shown until showSteps runs, which setCurOrderStep always calls.
        cancelLayout.setVisibility(VISIBLE);

        cancelTips.setText(tips);
    }

    public void showSteps() {
        orderSteps.setVisibility(VISIBLE);
        cancelLayout.setVisibility(GONE);
    }

    /**
     * Every button reads this field at click time, so setting it after binding still works. A null
     * listener makes clicks do nothing.
     */
    public void setOnStateClickListener(OnStateClickListener listener) {
        this.listener = listener;
    }

    public void showMiniProgramTip(Context context) {
        // Reports a statistic with two fixed codes before showing a one-button dialog whose OK
        // dismisses it.
        HiidoStatisticCore.getInstance().reportStringValue("2002", "0002");
        final DialogManager dialogManager = new DialogManager(context);
        dialogManager.showOkAndLabelDialog("该订单来自微信小程序，用户收不到陪玩咖的聊天消息。请在微信中通过用户的好友请求并进行服务。",
                "我知道了", true, new DialogManager.OkDialogListener() {
                    @Override
                    public void onOk() {
                        if (dialogManager != null) {
                            dialogManager.dismissDialog();
                        }
                    }
                });
    }

    // shows the tip only the first time for a given order
    public void showMiniProgramTipOnce(Context context, long orderid) {
        // The preference key is the order id as a decimal string. The flag is written right after
        // the dialog is shown, so the dialog will not show again even if it was never
        // acknowledged.
        if (!CommonPref.getInstance().getBoolean(orderid + "", false)) {
            showMiniProgramTip(context);
            CommonPref.getInstance().putBoolean(orderid + "", true);
        }
    }

}
