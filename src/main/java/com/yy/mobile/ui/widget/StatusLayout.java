/*
 * A RelativeLayout that, once inflated from XML, appends a hidden load-more footer aligned to its
 * bottom, then a full-size status container above the existing children. The footer's text,
 * progress and root views are found once there and then driven by showClickToRefresh, showLoading
 * and hideLoadingMore. Those calls therefore need onFinishInflate to have run.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvato.baseapi.R;

public class StatusLayout extends RelativeLayout {

	private View loadingMore;

	private TextView loadingText;

	private View loadingProgress;

	public StatusLayout(Context context) {
		super(context);
	}

	public StatusLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StatusLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Order matters: the footer is added first, so the status container added after it is
		// drawn on top of it.
		addLoadingView();
		addStatusContainer();
	}

	private void addLoadingView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		final View layoutView = inflater.inflate(R.layout.layout_loading_more,
				null);

		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_BOTTOM);
		layoutView.setVisibility(View.GONE);

		addView(layoutView, getChildCount(), layoutParams);

		// Looked up after addView so the footer's views can be found. A matching id earlier among
		// the existing children would be found first.
		loadingText = (TextView) findViewById(R.id.loading_text);
		loadingMore = findViewById(R.id.loading_more);
		loadingProgress = findViewById(R.id.loading_progress);
	}

	private void addStatusContainer() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		final RelativeLayout layoutView = (RelativeLayout) inflater.inflate(R.layout.layout_status_container, null);

		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(layoutView, getChildCount(), layoutParams);
	}

	public void showClickToRefresh(int resId, OnClickListener click) {
		if (loadingText == null) {
			return;
		}
		// A zero or negative resId falls back to the default refresh text.
		resId = resId > 0 ? resId : R.string.click_or_pull_refresh;
		String refreshText = getContext().getString(resId);
		loadingText.setText(refreshText);
		// Tapping the footer runs the caller's listener; showLoading clears that listener again.
		loadingMore.setOnClickListener(click);
		// Only the text shows, not the spinner.
		loadingProgress.setVisibility(View.GONE);
		loadingMore.setVisibility(View.VISIBLE);
	}

	public void showLoading() {
		// Unlike showClickToRefresh, this assumes the footer views were found in onFinishInflate.
		loadingText.setText(getContext().getString(R.string.loading));
		loadingProgress.setVisibility(View.VISIBLE);
		loadingMore.setOnClickListener(null);
		loadingMore.setVisibility(View.VISIBLE);
	}

	public void hideLoadingMore() {
		loadingMore.setVisibility(View.GONE);
	}
}
