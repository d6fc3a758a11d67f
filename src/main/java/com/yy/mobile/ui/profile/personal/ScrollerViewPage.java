/*
 * A ViewPager whose paging can be switched off and which sets its own height to the window content
 * area minus a reserved strip. While canScroll is false, touch handling and scrollTo are skipped,
 * so neither swipes nor direct scrolls move the pages. onMeasure derives the height from the root
 * content view. setReservedHeight resets that height so the next layout computes it again.
 */
package com.yy.mobile.ui.profile.personal;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.log.Logger;

public class ScrollerViewPage extends ViewPager {

	private boolean canScroll = true;
	private int reservedHeight;
	private int contentHeight;

	public ScrollerViewPage(Context context, AttributeSet attrs) {
		super(context,attrs);
		computeReservedHeight();
	}

	public ScrollerViewPage(Context context) {
		super(context);
		computeReservedHeight();
	}

	private void computeReservedHeight() {
		// The default reservation is the sum of three dimension resources, each converted to whole
		// pixels.
		reservedHeight = getContext().getResources().getDimensionPixelSize(R.dimen.home_tabhost_height)
				+ getContext().getResources().getDimensionPixelSize(com.ixnofen.R.dimen.navigation_bar1_height)
				+ getContext().getResources().getDimensionPixelSize(R.dimen.smallvideo_nav_height);
	}

	public void setReservedHeight(int extraHeight) {
		// Zero is ignored and the previous reservation is kept; otherwise contentHeight is cleared
		// so the requested layout recomputes it in onMeasure.
		if (extraHeight != 0) {
			reservedHeight = extraHeight;
			contentHeight = 0;
			requestLayout();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		boolean b=false;
		// An exception thrown by the ViewPager's own touch handling is logged, and the event is
		// then reported as not consumed.
		try {
			if (canScroll) {
				b=super.onTouchEvent(ev);
			}
		} catch (Throwable e) {
			Logger.warn(this, "jdoe, onTouchEvent fix touch viewpager error happens, ev = " + ev);
		}
		return b;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b=false;
		try {
			if (canScroll) {
				b=super.onInterceptTouchEvent(ev);
			}
		} catch (Exception e) {
			Logger.warn(this, "jdoe, onInterceptTouchEvent fix touch viewpager error happens, ev= "+ev);
		}
		return b;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}


	@Override
	public void scrollTo(int x, int y) {
		if (canScroll) {
			super.scrollTo(x, y);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Computed lazily, and again while it stays at or below 0. E.g. content root 1920 px,
		// reserved 300 px: the pager is measured at exactly 1620 px. At or below 0 the parent's
		// spec is used.
		if (contentHeight <= 0) {
			View rootView = getRootView().findViewById(android.R.id.content);
			contentHeight = rootView.getHeight() - reservedHeight;
			if (!Logger.isReleaseEnv()) {
				Logger.debug(this, "CustomListView-- height = " + contentHeight);
			}
		}
		int newHeightMeasureSpec = (contentHeight <= 0) ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);

	}

}
