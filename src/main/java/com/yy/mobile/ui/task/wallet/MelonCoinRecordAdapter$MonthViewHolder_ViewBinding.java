/*
 * Fills the month header holder's month and tips text views from an inflated row, and nulls them
 * on unbind. MonthViewHolder's constructor reaches this through ButterKnife.bind. A second unbind
 * throws because target is cleared on the first.
 */
package com.yy.mobile.ui.task.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class MelonCoinRecordAdapter$MonthViewHolder_ViewBinding implements Unbinder {
    private MelonCoinRecordAdapter.MonthViewHolder target;

    @UiThread
    public MelonCoinRecordAdapter$MonthViewHolder_ViewBinding(MelonCoinRecordAdapter.MonthViewHolder target, View source) {
        this.target = target;

        target.month = Utils.findRequiredViewAsType(source, R.id.tv_item_withdraw_month, "field 'month'", TextView.class);
        // Tips must exist in the row layout even though the adapter hides it on every header but
        // the first.
        target.tips = Utils.findRequiredViewAsType(source, R.id.tv_item_withdraw_tips, "field 'tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MelonCoinRecordAdapter.MonthViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.month = null;
        target.tips = null;
    }
}
