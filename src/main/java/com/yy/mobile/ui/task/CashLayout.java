/*
 * Compound view that inflates a layout showing a chip count and a cash amount and binds its text
 * views with ButterKnife. A tap on either area reports a statistic event and then uses ARouter to
 * navigate to the matching record or cash page.
 */
package com.yy.mobile.ui.task;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class CashLayout extends LinearLayout {

    @BindView(R.id.tv_chip_number)
    TextView tvChipNumber;

    @BindView(R.id.tv_cash_number)
    TextView tvCashNumber;

    public CashLayout(Context context) {
        super(context);
        initView(context);
    }

    public CashLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating with this view as root attaches the children directly to it, and bind must follow
     * the inflate; both constructors go through here.
     */
    private void initView(Context context) {
        Logger2.d("CashLayout", "init");
        View view = inflate(context, R.layout.view_cash_layout, this);
        ButterKnife.bind(this, view);
    }

    public void setChipNumber(int chipNumber){
        tvChipNumber.setText(String.valueOf(chipNumber));
    }
    /**
     * String.valueOf of a float prints raw float text, so 1.5f shows as 1.5 and 2f as 2.0, with no
     * currency formatting.
     */
    public void setCashNumber(float cashNumber){
        tvCashNumber.setText(String.valueOf(cashNumber));
    }

    /**
     * The event is reported before navigating, and navigation uses this view's context.
     */
    @OnClick(R.id.ll_chip_number)
    void onClickChipEnter(){
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0001");
        ARouter.getInstance().build("/TinyVideo/TASK/MelonCoinRecord").navigation(getContext());
    }

    @OnClick(R.id.ll_cash_number)
    void onClickCashEnter(){
        // Uses the same event id as the chip tap with sub id 0002, so the two entries differ only
        // by the second code.
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"20201", "0002");
        ARouter.getInstance().build("/TinyVideo/TASK/Cash").navigation(getContext());
    }
}
