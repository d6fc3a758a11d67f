/*
 * Reward dialog content for day seven: it shows the coin amount and, when OK is tapped, calls the
 * registered callback. DailyRewardView sets the amount and a callback that dismisses the dialog
 * and posts the reward.
 */
package com.yy.mobile.ui.task.reward;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.plugin.main.R;

public class SignFloatSevenDayView extends FrameLayout {

    public interface OKClickCallback {
        void onOkClick();
    }

    @BindView(R.id.tv_sign_reward)
    TextView tvSignReward;

    private OKClickCallback okCallback;

    public SignFloatSevenDayView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SignFloatSevenDayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated into this frame and bound at once, so tvSignReward is ready
        // before setData is called.
        ButterKnife.bind(this, inflate(context, R.layout.dialog_sign_seven_float_layer, this));
    }

    public void setData(int melon) {
        // Shows the amount with a leading plus sign; for example, 50 shows as "+50".
        tvSignReward.setText("+" + melon);
    }

    public void setOkCallback(OKClickCallback okCallback) {
        this.okCallback = okCallback;
    }

    @OnClick(R.id.btn_OK)
    void onClickBtnOk() {
        // With no callback set, tapping OK does nothing, and the dialog stays open.
        if (okCallback != null) {
            okCallback.onOkClick();
        }
    }
}
