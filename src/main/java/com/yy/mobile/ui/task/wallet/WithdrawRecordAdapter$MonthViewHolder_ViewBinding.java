/*
 * Looks up the month and tips TextViews in an inflated month row and stores them in a
 * MonthViewHolder, then nulls both on unbind. The constructor is marked for the UI thread.
 */
package com.yy.mobile.ui.task.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class WithdrawRecordAdapter$MonthViewHolder_ViewBinding implements Unbinder {
	private WithdrawRecordAdapter.MonthViewHolder target;

	@UiThread
	public WithdrawRecordAdapter$MonthViewHolder_ViewBinding(WithdrawRecordAdapter.MonthViewHolder target, View source) {
		this.target = target;

		// Fails if the row lacks this id or the view is not a TextView; the quoted name labels the
		// error.
		target.month = Utils.findRequiredViewAsType(source, R.id.tv_item_withdraw_month, "field 'month'", TextView.class);
		target.tips = Utils.findRequiredViewAsType(source, R.id.tv_item_withdraw_tips, "field 'tips'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WithdrawRecordAdapter.MonthViewHolder target = this.target;
		// Only the first unbind succeeds; later calls fail here because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.month = null;
		target.tips = null;
	}
}
