/*
 * Fills SignFloatSevenDayView's reward text field and sends taps on the OK button to onClickBtnOk.
 * unbind clears the field, removes the listener and may run only once.
 */
package com.yy.mobile.ui.task.reward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class SignFloatSevenDayView_ViewBinding implements Unbinder {
    private SignFloatSevenDayView target;

    private View okButtonClickView;

    @UiThread
    public SignFloatSevenDayView_ViewBinding(SignFloatSevenDayView target) {
        // The view is both target and source, because its layout is inflated into itself.
        this(target, target);
    }

    @UiThread
    public SignFloatSevenDayView_ViewBinding(final SignFloatSevenDayView target, View source) {
        this.target = target;

        target.tvSignReward = Utils.findRequiredViewAsType(source, R.id.tv_sign_reward, "field 'tvSignReward'", TextView.class);

        // The OK button is found only for its click listener; no field holds it.
        View view = Utils.findRequiredView(source, R.id.btn_OK, "method 'onClickBtnOk'");
        okButtonClickView = view;
        // The debouncing listener filters rapid repeat taps, so the callback is less likely to run
        // twice for one dismissal.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBtnOk();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignFloatSevenDayView target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvSignReward = null;

        okButtonClickView.setOnClickListener(null);
        okButtonClickView = null;
    }
}
