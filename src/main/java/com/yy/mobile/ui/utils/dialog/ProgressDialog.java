/*
 * Applies a fixed tip message, cancel settings and an optional dismiss listener to a Dialog that
 * uses the progress layout; all fields are final and are only read by setupDialog.
 */
package com.yy.mobile.ui.utils.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.garvato.baseapi.R;

public class ProgressDialog implements BaseDialog {

	private final String message;
	private final boolean cancelable;
	private final boolean canceledOnTouchOutside;
	private final DialogInterface.OnDismissListener dismissListener;

	public ProgressDialog(String message, boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnDismissListener dismissListener) {
		super();
		this.message = message;
		this.cancelable = cancelable;
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		this.dismissListener=dismissListener;
	}

	@Override
	public void setupDialog(Dialog dialog) {
		// Touch-outside first: setting it to true also makes the dialog cancelable, which
		// setCancelable then decides.
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.setCancelable(cancelable);
		dialog.setContentView(R.layout.layout_progress_dialog);

		TextView textView = (TextView) dialog.findViewById(R.id.tv_tip);
		// A null or empty message keeps the layout's tip text.
		if (!TextUtils.isEmpty(message))
			textView.setText(message);
		// A null listener leaves any dismiss listener already on the dialog in place.
		if(dismissListener != null)
			dialog.setOnDismissListener(dismissListener);

	}

}
