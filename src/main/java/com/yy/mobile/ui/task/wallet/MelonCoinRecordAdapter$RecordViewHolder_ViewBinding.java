/*
 * Fills the four text views of one coin record row from an inflated item view, and clears them on
 * unbind. RecordViewHolder's constructor triggers this through ButterKnife.bind, and the adapter
 * then keeps the holder as the row's tag for reuse. Unbinding twice throws, because target is set
 * to null on the first call.
 */
package com.yy.mobile.ui.task.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class MelonCoinRecordAdapter$RecordViewHolder_ViewBinding implements Unbinder {
    private MelonCoinRecordAdapter.RecordViewHolder target;

    @UiThread
    public MelonCoinRecordAdapter$RecordViewHolder_ViewBinding(MelonCoinRecordAdapter.RecordViewHolder target, View source) {
        this.target = target;

        target.desc = Utils.findRequiredViewAsType(source, R.id.tv_item_melon_coin_desc, "field 'desc'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.tv_item_melon_coin_time, "field 'time'", TextView.class);
        target.value = Utils.findRequiredViewAsType(source, R.id.tv_item_melon_coin_value, "field 'value'", TextView.class);
        // Currency is required here as well, so the row layout must always contain it, even though
        // the adapter sets it to GONE for non-negative deltas.
        target.currency = Utils.findRequiredViewAsType(source, R.id.tv_item_melon_coin_currency, "field 'currency'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MelonCoinRecordAdapter.RecordViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.desc = null;
        target.time = null;
        target.value = null;
        target.currency = null;
    }
}
