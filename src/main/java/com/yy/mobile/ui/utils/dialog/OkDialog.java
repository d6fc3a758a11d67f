/*
 * Holds the message, button label and color, HTML flag and cancel settings of a one-button notice
 * dialog and applies them in setupDialog. The constructors delegate to the seven-argument one, and
 * most pass an empty label and color 0 so the layout's button keeps its own look. setupDialog
 * shows the dialog, sets the layout and fills the message either as parsed HTML with clickable
 * links or as plain text. It then makes the button cancel the dialog and call onOk.
 */
package com.yy.mobile.ui.utils.dialog;

import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkDialogListener;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yy.mobile.ui.utils.SpannableUtils;
import com.garvato.baseapi.R;

public class OkDialog implements BaseDialog {

	private CharSequence message;
	private CharSequence okText;
	private int textColor = 0;
	private boolean html = false;
	private boolean cancelable;
	private boolean canceledOnTouchOutside;
	private OkDialogListener listener;

	public OkDialog(CharSequence message, CharSequence okText, int textColor, boolean html, boolean cancelable, boolean canceledOnTouchOutside, OkDialogListener listener) {
		super();
		this.message = message;
		this.okText = okText;
		this.textColor = textColor;
		this.html=html;
		this.cancelable = cancelable;
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		this.listener = listener;
	}

	public OkDialog(CharSequence message, OkDialogListener listener) {
		this(message, "", 0, false, false, false, listener);
	}

	public OkDialog(CharSequence message, boolean cancelable, OkDialogListener listener) {
		this(message, "", 0, false, cancelable, false, listener);
	}

	public OkDialog(CharSequence message, boolean cancelable, boolean canceledOnTouchOutside, OkDialogListener listener) {
		this(message, "", 0, false, cancelable, canceledOnTouchOutside, listener);
	}

	public OkDialog(CharSequence message, boolean cancelable, boolean canceledOnTouchOutside, boolean html, OkDialogListener listener) {
		this(message, "", 0, cancelable, canceledOnTouchOutside, html, listener);
	}

	/**
	 * Uses cancelable also for canceledOnTouchOutside and never treats the message as HTML.
	 */
	public OkDialog(CharSequence message, CharSequence okText, int textColor, boolean cancelable, OkDialogListener listener) {
		this(message, okText, textColor, false, cancelable, cancelable, listener);
	}

	public OkDialog(CharSequence message, boolean cancelable, boolean canceledOnTouchOutside, OkDialogListener listener,  boolean html) {
		this(message, "", 0, html, cancelable, canceledOnTouchOutside, listener);
	}


	@Override
	public void setupDialog(final Dialog dialog) {
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		// Unlike OkCancelDialog, this setup shows the dialog itself, and does so before its window
		// content is set.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_ok_dialog);

		TextView textView = (TextView) window.findViewById(R.id.message);
		// HTML is parsed only when the flag is set and the message is a non-empty String; a
		// Spanned or other CharSequence is shown as it is.
		if(html && message instanceof String && !TextUtils.isEmpty(message)) {
			textView.setText(Html.fromHtml((String)message));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			SpannableUtils.applyLinkStyle(textView);
		}else {
			if (!TextUtils.isEmpty(message))
				textView.setText(message);
		}

		TextView button = (TextView) window.findViewById(R.id.btn_ok);
		if (textColor != 0) {
			button.setTextColor(textColor);
		}
		if (!TextUtils.isEmpty(okText)) {
			button.setText(okText);
		}

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses cancel rather than dismiss, so any cancel listener on the dialog is
				// notified as well.
				dialog.cancel();
				if(listener != null)
					listener.onOk();
			}
		});
	}

}
