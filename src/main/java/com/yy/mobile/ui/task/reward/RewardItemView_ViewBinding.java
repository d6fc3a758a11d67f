/*
 * Fills RewardItemView's four annotated fields with views from its inflated layout. unbind nulls
 * them again and may run only once per binding.
 */
package com.yy.mobile.ui.task.reward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class RewardItemView_ViewBinding implements Unbinder {
    private RewardItemView target;

    @UiThread
    public RewardItemView_ViewBinding(RewardItemView target) {
        // The view is both target and source, because its layout is inflated into itself.
        this(target, target);
    }

    @UiThread
    public RewardItemView_ViewBinding(RewardItemView target, View source) {
        this.target = target;

        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);

        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);

        // Found as a plain View because only its background is used, through applyState.
        target.parentLayout = Utils.findRequiredView(source, R.id.root, "field 'parentLayout'");

        target.iconMelon = Utils.findRequiredViewAsType(source, R.id.ico_melon_coin, "field 'iconMelon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RewardItemView target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvIncome = null;
        target.tvState = null;
        target.parentLayout = null;
        target.iconMelon = null;
    }
}
