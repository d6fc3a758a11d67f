/*
 * Reward dialog content for days one to six: it shows the consecutive-day title with one
 * highlighted character and the coin amount. When OK is tapped it calls the callback that
 * DailyRewardView supplies, which dismisses the dialog, posts the reward and may offer the
 * notification guide.
 */
package com.yy.mobile.ui.task.reward;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.plugin.main.R;

public class SignFloatView extends FrameLayout {

    public interface OKClickCallback {
        void onOkClick();
    }

    @BindView(R.id.tv_sign_title)
    TextView tvSignTitle;

    @BindView(R.id.tv_sign_reward)
    TextView tvSignReward;

    private OKClickCallback okCallback;

    public SignFloatView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SignFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ButterKnife.bind(this, inflate(context, R.layout.dialog_sign_float_layer, this));
    }

    /**
     * Formats the day into the title and colors one character in it. For example, day 5 gives a
     * string where positions 3 to 4 cover the digit "5", and that digit is drawn in the highlight
     * color.
     */
    public void setDayInfo(int day, int melon) {
        final String tmp = "已连续%d天签到";
        String str = String.format(tmp, day);
        final SpannableString highLightStr = new SpannableString(str);
        // highlights the character right after the three-character prefix
        final int startPos = 3;
        final int endPos = startPos + 1;

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff8122"));
        // With SPAN_EXCLUSIVE_EXCLUSIVE, the span does not grow if text is inserted at either
        // edge.
        highLightStr.setSpan(colorSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvSignTitle.setText(highLightStr);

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
