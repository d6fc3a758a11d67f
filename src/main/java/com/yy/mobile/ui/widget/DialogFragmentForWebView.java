/*
 * A web-view dialog with a title, two content texts and cancel/ok buttons, whose layout variant is
 * picked by an integer type. createDialog stores the texts both in fields and in arguments.
 * onCreate reloads them from the arguments, so they survive the fragment being recreated.
 * okCallback lives only in a field and is null after recreation. onCreateView wires both buttons
 * to dismiss, with ok also calling the callback, and then fills the views for the type.
 */
package com.yy.mobile.ui.widget;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.util.log.Logger2;
import com.ixnofen.R;

public class DialogFragmentForWebView extends DialogFragment {
	/**
	 * The type and texts are kept in arguments as well as fields; the callback is kept in a field.
	 */
	public static DialogFragment createDialog(int type, String title, String leftContent, String rightContent,
			String cancel, String ok, onCallback okCallback) {
		DialogFragmentForWebView dialog = new DialogFragmentForWebView();
		dialog.dialogType = type;
		dialog.leftContentText = leftContent;
		dialog.rightContentText = rightContent;
		dialog.titleText = title;
		dialog.cancelText = cancel;
		dialog.okText = ok;
		dialog.okCallback = okCallback;
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, type);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_LEFT, leftContent);
		args.putString(ARG_RIGHT, rightContent);
		args.putString(ARG_CANCEL, cancel);
		args.putString(ARG_OK, ok);
		dialog.setArguments(args);
		if(!Logger2.isLoggingDisabled()){
			Logger2.d("DialogFragmentForWebView",
					",type:" + type +
							",agr1:" +
							",arg2:" + rightContent +
							",title:" + title +
							",left:" + cancel +
							",right:" + ok +
							",okListener:" + okCallback);
		}

		return dialog;
	}

	/**
	 * Called when the ok button is tapped, after dismiss() has been requested.
	 */
	public interface onCallback {
		public void onOkClicked();
	}

	private static final String ARG_TYPE = "type";
	private static final String ARG_TITLE = "title";
	private static final String ARG_LEFT = "left";
	private static final String ARG_RIGHT = "right";
	private static final String ARG_CANCEL = "cancel";
	private static final String ARG_OK = "ok";

	/**
	 * Stays 0, the default layout, when no arguments are present.
	 */
	private int dialogType;

	private View placeholderView;

	private TextView titleView;

	private TextView contentLeftView;

	private TextView contentRightView;

	/**
	 * Used only by type 2, which shows it in place of contentRightLayout.
	 */
	private TextView contentRightNewView;

	private RelativeLayout contentRightLayout;

	private TextView cancelBtn;

	private TextView okBtn;

	private onCallback okCallback;

	private String titleText;

	private String leftContentText;

	private String rightContentText;

	private String cancelText;

	private String okText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			dialogType = args.getInt(ARG_TYPE);
			titleText = args.getString(ARG_TITLE);
			leftContentText = args.getString(ARG_LEFT);
			rightContentText = args.getString(ARG_RIGHT);
			cancelText = args.getString(ARG_CANCEL);
			okText = args.getString(ARG_OK);
		}
		// The style is set in onCreate so that it applies when the dialog is built.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.PersonalDialogStyle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.webview_dialogroot, container);
		titleView = (TextView) layout.findViewById(R.id.title);
		contentLeftView = (TextView) layout.findViewById(R.id.content_left);
		contentRightView = (TextView) layout.findViewById(R.id.content_right);
		contentRightNewView = (TextView) layout.findViewById(R.id.content_right_new);
		contentRightLayout = (RelativeLayout) layout.findViewById(R.id.content_right_rl);
		okBtn = (TextView) layout.findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismiss is requested before the callback, so the callback runs while the dialog
				// is already closing.
				dismiss();
				if (okCallback != null) {
					okCallback.onOkClicked();
				}
			}
		});
		cancelBtn = (TextView) layout.findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Texts are applied on every creation, from the arguments read in onCreate.
		showContentForType(this.dialogType);
		return layout;
	}

	/**
	 * Handles only types 0, 1 and 2. Any other type leaves the views as the layout XML defines
	 * them.
	 */
	private void showContentForType(int type) {
		switch (type) {
		case 0: {
			applyDefaultLayout();
			break;
		}
		case 1: {
			applyTreasureLayout();
			break;
		}
		case 2: {
			applyNewRightLayout();
			break;
		}
		}
	}

	private void applyDefaultLayout() {
		titleView.setText(titleText);
		contentLeftView.setText(leftContentText);
		contentRightView.setText(rightContentText);
		cancelBtn.setText(cancelText);
		okBtn.setText(okText);

	}

	/**
	 * Same as the default layout, plus a fixed background on the right content text.
	 */
	private void applyTreasureLayout() {
		titleView.setText(titleText);
		contentLeftView.setText(leftContentText);
		contentRightView.setText(rightContentText);
		contentRightView.setBackgroundResource(R.drawable.bg_treasure_basic);
		cancelBtn.setText(cancelText);
		okBtn.setText(okText);
	}

	/**
	 * Hides the right content block and shows the alternate right text in its place, and sets the
	 * left text to white. The ok button is hidden, so okText and okCallback have no effect and
	 * only cancel is left.
	 */
	private void applyNewRightLayout() {
		titleView.setText(titleText);
		contentLeftView.setText(leftContentText);
		contentLeftView.setTextColor(Color.parseColor("#FFFFFF"));
		contentRightNewView.setVisibility(View.VISIBLE);
		contentRightLayout.setVisibility(View.GONE);
		contentRightNewView.setText(rightContentText);
		cancelBtn.setText(cancelText);
		okBtn.setVisibility(View.GONE);
	}
}
