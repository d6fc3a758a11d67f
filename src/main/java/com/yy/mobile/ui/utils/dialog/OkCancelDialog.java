/*
 * Holds the text, colors, spacing and cancel settings of a two-button confirm dialog and applies
 * them to a Dialog handed to setupDialog. Every constructor, and the Builder through
 * OkCancelDialog(Builder), funnels into the eleven-argument constructor, which only stores values.
 * setupDialog sets the layout, fills the message and both buttons, and wires each button to
 * dismiss the dialog and then call onOk or onCancel on the listener. Neutral values keep the
 * layout's own look: 0 for a color, -1.0f for line spacing, empty text for a label.
 */
package com.yy.mobile.ui.utils.dialog;

import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garvato.baseapi.R;

public class OkCancelDialog implements BaseDialog {

	private CharSequence message;
	private CharSequence okText;
	private int confirmTextColor = 0;
	private CharSequence cancelText;
	private int cancelTextColor = 0;
	/**
	 * A value of -1.0f in either spacing field keeps the layout's spacing, because setupDialog
	 * applies spacing only when both differ from -1.0f.
	 */
	private float lineSpacingAdd = -1.0f;
	private float lineSpacingMult = -1.0f;
	private boolean cancelable;
	private boolean canceledOnTouchOutside;
	private OkCancelDialogListener listener;
	private boolean centered = true;// default true

	public OkCancelDialog(CharSequence message, CharSequence okText, int confirmTextColor, CharSequence cancelText, int cancelTextColor, float lineSpacingAdd, float lineSpacingMult,
			boolean cancelable, boolean canceledOnTouchOutside, boolean centered, OkCancelDialogListener listener) {
		super();
		this.message = message;
		this.okText = okText;
		this.confirmTextColor = confirmTextColor;
		this.cancelText = cancelText;
		this.cancelTextColor = cancelTextColor;
		this.lineSpacingAdd = lineSpacingAdd;
		this.lineSpacingMult = lineSpacingMult;
		this.cancelable = cancelable;
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		this.centered = centered;
		this.listener = listener;
	}

	/**
	 * Copies every builder field, so later setter calls on the builder do not affect this dialog.
	 */
	public OkCancelDialog(Builder builder) {
		this(builder.message, builder.okText, builder.okTextColor, builder.cancelText, builder.cancelTextColor, builder.lineSpacingAdd, builder.lineSpacingMult, builder.cancelable,
				builder.canceledOnTouchOutside, builder.centered, builder.listener);
	}

	/**
	 * Keeps the centered message and the layout's line spacing while allowing custom button
	 * colors.
	 */
	public OkCancelDialog(CharSequence message, CharSequence confirmText, int confirmTextColor, CharSequence cancelText, int cancelTextColor, boolean cancelable, boolean canceledOnTouchOutside,
			OkCancelDialogListener listener) {
		this(message, confirmText, confirmTextColor, cancelText, cancelTextColor, -1.0f, -1.0f, cancelable, canceledOnTouchOutside, true, listener);
	}

	public OkCancelDialog(CharSequence message, CharSequence okText, CharSequence cancelText, float lineSpacingAdd, float lineSpacingMult, boolean cancelable, boolean canceledOnTouchOutside, boolean centered,
			OkCancelDialogListener listener) {
		this(message, okText, 0, cancelText, 0, lineSpacingAdd, lineSpacingMult, cancelable, canceledOnTouchOutside, centered, listener);
	}

	/**
	 * Passes cancelable also as canceledOnTouchOutside, as do the other short constructors that
	 * take a single cancel flag.
	 */
	public OkCancelDialog(CharSequence message, CharSequence okText, CharSequence cancelText, float lineSpacingAdd, float lineSpacingMult, boolean cancelable, OkCancelDialogListener listener) {
		this(message, okText, 0, cancelText, 0, lineSpacingAdd, lineSpacingMult, cancelable, cancelable, true, listener);
	}

	public OkCancelDialog(CharSequence message, CharSequence okText, CharSequence cancelText, boolean cancelable, boolean canceledOnTouchOutside, OkCancelDialogListener listener) {
		this(message, okText, 0, cancelText, 0, -1.0f, -1.0f, cancelable, canceledOnTouchOutside, true, listener);
	}

	public OkCancelDialog(CharSequence message, CharSequence okText, CharSequence cancelText, boolean cancelable, boolean canceledOnTouchOutside, boolean centered, OkCancelDialogListener listener) {
		this(message, okText, 0, cancelText, 0, -1.0f, -1.0f, cancelable, canceledOnTouchOutside, centered, listener);
	}

	public OkCancelDialog(CharSequence message, CharSequence okText, CharSequence cancelText, boolean cancelable, OkCancelDialogListener listener) {
		this(message, okText, 0, cancelText, 0, -1.0f, -1.0f, cancelable, cancelable, true, listener);
	}

	/**
	 * The dialog is cancelable and closes on an outside touch.
	 */
	public OkCancelDialog(CharSequence message, CharSequence okText, CharSequence cancelText, OkCancelDialogListener listener) {
		this(message, okText, 0, cancelText, 0, -1.0f, -1.0f, true, true, true, listener);
	}

	/**
	 * Fixed Chinese labels for OK and Cancel replace the layout's button text.
	 */
	public OkCancelDialog(CharSequence message, boolean cancelable, OkCancelDialogListener listener) {
		this(message, "确定", 0, "取消", 0, -1.0f, -1.0f, cancelable, cancelable, true, listener);
	}

	public OkCancelDialog(CharSequence message, int confirmTextColor, int cancelTextColor, boolean cancelable, OkCancelDialogListener listener) {
		this(message, "确定", confirmTextColor, "取消", cancelTextColor, -1.0f, -1.0f, cancelable, cancelable, true, listener);
	}

	/**
	 * A non-static inner class, so creating one needs an enclosing dialog (outer.new Builder()),
	 * and newBuilder returns a fresh one bound to the same outer object. Its fields start at the
	 * dialog's defaults and are read directly by OkCancelDialog(Builder).
	 */
	public class Builder {
		CharSequence message;
		CharSequence okText;
		int okTextColor = 0;
		CharSequence cancelText;
		int cancelTextColor = 0;
		float lineSpacingAdd = -1.0f;
		float lineSpacingMult = -1.0f;
		boolean cancelable;
		boolean canceledOnTouchOutside;
		OkCancelDialogListener listener;
		boolean centered = true;// default true

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setOkText(CharSequence okText) {
			this.okText = okText;
			return this;
		}
		public Builder setOkTextColor(int okTextColor){
            this.okTextColor = okTextColor;
            return this;
        }

        public Builder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }
        public Builder setCancelTextColor(int cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        public Builder setLineSpacingAdd(float lineSpacingAdd) {
            this.lineSpacingAdd = lineSpacingAdd;
            return this;
        }

        public Builder setLineSpacingMult(float lineSpacingMult) {
            this.lineSpacingMult = lineSpacingMult;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCentered(boolean centered) {
            this.centered = centered;
            return this;
        }

        public Builder setListener(OkCancelDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignores this builder's values; the new builder starts from the defaults.
         */
        public Builder newBuilder(){
            return new Builder();
        }
    }

	/**
	 * Reconfigures the given dialog in place and never calls show on it. Each call replaces the
	 * window content with a fresh copy of the layout, so settings from an earlier call do not
	 * carry over into the new views.
	 */
	@Override
	public void setupDialog(final Dialog dialog) {
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_ok_cancel_color_link_dialog);

		TextView message = (TextView) window.findViewById(R.id.message);
		// Both values are needed; setting only one through the Builder leaves the spacing
		// untouched.
		if (lineSpacingAdd != -1.0f && lineSpacingMult != -1.0f) {
			message.setLineSpacing(lineSpacingAdd, lineSpacingMult);
		}
		// A null or empty message keeps whatever text the layout defines.
		if (!TextUtils.isEmpty(this.message))
			message.setText(this.message);
		if (centered)
			message.setGravity(Gravity.CENTER);
		else
			message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		TextView button = (TextView) window.findViewById(R.id.btn_ok);
		// A color of 0 or an empty label keeps what the layout defines for this button; the cancel
		// button follows the same rules.
		if (confirmTextColor != 0) {
			button.setTextColor(confirmTextColor);
		}
		if (!TextUtils.isEmpty(okText)) {
			button.setText(okText);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs; with a null listener the click
				// only closes the dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.onOk();
				}
			}
		});

		button = (TextView) window.findViewById(R.id.btn_cancel);
		if (cancelTextColor != 0) {
			button.setTextColor(cancelTextColor);
		}
		if (!TextUtils.isEmpty(cancelText)) {
			button.setText(cancelText);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same order as the OK button: dismiss, then onCancel if a listener is set.
				dialog.dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});

	}

}
