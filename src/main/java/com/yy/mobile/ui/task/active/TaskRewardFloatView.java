/*
 * Shows a reward amount and reports taps on its confirm button. It inflates its layout into itself
 * and binds the two text views with ButterKnife. setData fills those views, and an OK tap is
 * forwarded to the callback most recently stored by setOkCallback.
 */
package com.yy.mobile.ui.task.active;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.plugin.main.R;

public class TaskRewardFloatView extends LinearLayout{
    @BindView(R.id.packet_tips)
    TextView tvTips;
    @BindView(R.id.gb_number)
    TextView tvReward;
    private OKClickCallback okCallback;

    public TaskRewardFloatView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TaskRewardFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the parent attaches the layout as children, so ButterKnife.bind finds
        // the ids under this view.
        View rootView = inflate(context, R.layout.dialog_packet_float_layer, this);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Example: a reward of 20 sets tvReward to "+20" and puts 20 into the tips sentence; zero and
     * negative values are shown as they are.
     */
    public void setData(int reward) {
        tvTips.setText("恭喜你获得" + reward + "瓜币");
        tvReward.setText("+" + reward);
    }

    public void setOkCallback(OKClickCallback callback) {
        okCallback = callback;
    }

    @OnClick(R.id.btn_OK)
    void onClickBtnOk() {
        // A tap before any callback is set, or after null was passed to setOkCallback, does
        // nothing.
        if(okCallback != null) {
            okCallback.onOkClick();
        }
    }

    public interface OKClickCallback {
        void onOkClick();
    }
}
