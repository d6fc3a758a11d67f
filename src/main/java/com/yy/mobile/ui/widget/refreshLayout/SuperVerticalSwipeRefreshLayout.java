/*
 * Pull-to-refresh layout that stops intercepting a gesture once it drifts sideways, leaving
 * horizontal scrollers inside it the touch stream; ACTION_DOWN resets the start x and the flag,
 * and other events reach the parent's interception unless the flag is set.
 */
package com.yy.mobile.ui.widget.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.mobile.ui.utils.PixelUtil;

public class SuperVerticalSwipeRefreshLayout extends SuperSwipeRefreshLayout {

	private int minSwipeDistance;
	private float startX;
	private boolean isHorizontalSwipe = false;
	
	public SuperVerticalSwipeRefreshLayout(Context context) {
		super(context);
		initSwipeThreshold(context);
	}

	public SuperVerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSwipeThreshold(context);
	}
	
	private void initSwipeThreshold(Context context) {
		minSwipeDistance = PixelUtil.dpToPxWithContext(context, 40);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean dispatch = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			isHorizontalSwipe = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isHorizontalSwipe) {
				return dispatch;
			} else {
				float x = ev.getX();
				float deltaX = Math.abs(x - startX);
				// Only x drift counts: past 40dp the gesture is released to children and every
				// later move returns false until the next ACTION_DOWN.
				if (deltaX > minSwipeDistance) {
					isHorizontalSwipe = true;
					return dispatch;
				}
			}
			break;
		default:
			break;
		}
		dispatch = super.onInterceptTouchEvent(ev);
		return dispatch;
	}

}
