/*
 * Draws one day cell of the sign-in strip from a SignData. Its status, isToday flag and curDay
 * choose the label, the colors and the icon. applyState colors the state badge, the income text
 * and the cell border and fill together.
 */
package com.yy.mobile.ui.task.reward;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.PixelUtil;
import com.garvato.core.bean.SignData;

import yang.brickfw.BrickView;
import yang.brickfw.SetBrickData;

/**
 * Registered under the brick key that DailyRewardView uses when it builds each cell's BrickInfo.
 */
@BrickView("RewardItemView")
public class RewardItemView extends LinearLayout {
    @BindView(R.id.root)
    View parentLayout;

    @BindView(R.id.tv_income)
    TextView tvIncome;

    @BindView(R.id.tv_state)
    TextView tvState;

    @BindView(R.id.ico_melon_coin)
    ImageView iconMelon;

    public RewardItemView(Context context) {
        super(context);
        init(context);
    }

    public RewardItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.item_reward, this);
        ButterKnife.bind(this, view);
    }

    @SetBrickData("RewardItemView")
    void setData(SignData signData) {
        // There are three looks: unreceived today gets the claim label, unreceived on another day
        // shows its day number on a grey fill, and any nonzero status shows the received label.
        if (signData.status == 0) {
            if (signData.isToday) {
                applyState("#ff9323", "#ffffff", "可领");
            } else {
                applyState("#999999", "#f4f4f4", String.valueOf(signData.curDay));
            }
        } else {
            applyState("#98c55d", "#ffffff", "已领");
        }
        tvIncome.setText("+" + signData.melonCoin);
        // Only the entry whose curDay is 7 gets the bag icon; every other day gets the coin icon.
        if (signData.curDay == 7) {
            iconMelon.setImageResource(R.drawable.task_ico_luckybag);
        } else {
            iconMelon.setImageResource(R.drawable.task_ico_melongold);
        }
    }

    /**
     * Both backgrounds must be GradientDrawables or the cast throws. mutate gives each view its
     * own drawable state, so recoloring one cell does not recolor others that share the same
     * background resource.
     */
    private void applyState(String clrStr, String bgColorStr, String text) {
        GradientDrawable stateDrawable = (GradientDrawable) tvState.getBackground().mutate();
        stateDrawable.setColor(Color.parseColor(clrStr));
        tvState.setText(text);
        tvIncome.setTextColor(Color.parseColor(clrStr));
        GradientDrawable bgDrawable = (GradientDrawable) parentLayout.getBackground().mutate();
        // The border is 1dp converted to pixels, in the same color as the badge and the income
        // text.
        bgDrawable.setStroke(PixelUtil.dpToPxFromSystem(1), Color.parseColor(clrStr));
        bgDrawable.setColor(Color.parseColor(bgColorStr));
    }
}
