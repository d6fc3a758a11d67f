/*
 * A FrameLayout that inflates a single hint line, binds its TextView through ButterKnife and fills
 * it with a fixed message in which two phrases are recoloured. Every constructor runs the same
 * setup, and the text view is selected so that it can scroll as a marquee.
 */
package com.yy.mobile.ui.task.master;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DisplayUtils;

public class AutoSlowMoveHintView extends FrameLayout {

    @BindView(R.id.hint)
    TextView mHintTextView;

    public AutoSlowMoveHintView(Context context) {
        super(context);
        initView(context);
    }

    public AutoSlowMoveHintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoSlowMoveHintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root = inflate(getContext(), R.layout.view_auto_slow_move_hint, this);
        ButterKnife.bind(this, root);
        // The cast requires the view to be created with an Activity context; any other context
        // throws ClassCastException here.
        DisplayUtils.getInstance().applyImmersive((Activity) context);

        final String HINT = "唤醒徒弟的瓜币是官方给的哦～徒弟每连续打卡7天，师父得1元现金。";
        SpannableString str = new SpannableString(HINT);
        // highlights "打卡7天" and "1元现金"
        str.setSpan(new ForegroundColorSpan(getResources().getColor(com.ixnofen.R.color.btn_yellow_gradient_pre_end)),
                19,
                23,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(com.ixnofen.R.color.btn_yellow_gradient_pre_end)),
                27,
                31,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mHintTextView.setText(str);
        // A TextView with marquee ellipsizing only scrolls while it is selected.
        mHintTextView.setSelected(true);
    }
}
