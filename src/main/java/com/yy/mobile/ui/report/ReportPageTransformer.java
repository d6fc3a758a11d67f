package com.yy.mobile.ui.report;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps the current page still and fades and shrinks the page to its right while sliding it back
 * over the scroll, so the next page appears to rise from underneath.
 */
public class ReportPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.95f;

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();

		if (position < -1) {
			view.setAlpha(0);

		} else if (position <= 0) {
			view.setAlpha(1);
			view.setTranslationX(0);
			view.setScaleX(1);
			view.setScaleY(1);
		} else if (position <= 1) {

			view.setAlpha(1 - position);
			// Cancels the pager's own horizontal scroll. At position 0.5 this gives alpha 0.5, a
			// shift of half the width and scale 0.95 + 0.05 × 0.5 = 0.975.
			view.setTranslationX(pageWidth * -position);
			float scaleFactor = MIN_SCALE
					+ (1 - MIN_SCALE) * (1 - Math.abs(position));
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		} else {
			view.setAlpha(0);
		}
	}

}
