/*
 * Looks up the desc, time and value TextViews in an inflated record row and stores them in a
 * RecordViewHolder, and unbind nulls all three again. The constructor is marked for the UI thread.
 */
package com.yy.mobile.ui.task.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class WithdrawRecordAdapter$RecordViewHolder_ViewBinding implements Unbinder {
	private WithdrawRecordAdapter.RecordViewHolder target;

	@UiThread
	public WithdrawRecordAdapter$RecordViewHolder_ViewBinding(WithdrawRecordAdapter.RecordViewHolder target, View source) {
		this.target = target;

		// Each lookup fails if the row lacks the id or the view is not a TextView, and the quoted
		// text names the field in that error.
		target.desc = Utils.findRequiredViewAsType(source, R.id.tv_item_withdraw_desc, "field 'desc'", TextView.class);
		target.time = Utils.findRequiredViewAsType(source, R.id.tv_item_withdraw_time, "field 'time'", TextView.class);
		target.value = Utils.findRequiredViewAsType(source, R.id.tv_item_withdraw_value, "field 'value'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WithdrawRecordAdapter.RecordViewHolder target = this.target;
		// A second unbind fails here, as the first one already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.desc = null;
		target.time = null;
		target.value = null;
	}
}
