/*
 * Builds one tab per adapter page inside a LinearLayout strip hosted by this horizontal scroll
 * view. It listens to the pager to move both the strip's indicator and the scroll position as
 * pages scroll. The tab look and sizing setters are read only when setViewPager builds the tabs,
 * so they must be called before it; the indicator setters redraw at once. Tabs are built once per
 * setViewPager call, so later changes to the adapter's page count do not show.
 */
package com.yy.peiwan.widget.FocusPicView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager with the page's title, over a bar that follows the
 * pager as it scrolls. A tap on a tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width, which lets evenly weighted tabs share
        // the full width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Each tab is inflated from layoutResId and its title set on the TextView textViewId. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first colour is used; passing none gives black.
        tabStrip.indicatorColor = colors != null && colors.length > 0 ? colors[0] : Color.BLACK;
        tabStrip.invalidate();
    }

    /** @param thicknessDp height of the bar in dp */
    public void setSelectedIndicatorThickness(int thicknessDp) {
        tabStrip.thickness = dp(thicknessDp);
        tabStrip.invalidate();
    }

    /** @param widthDp width of the bar in dp; 0 makes it as wide as the tab */
    public void setSelectIndicatorWidth(int widthDp) {
        tabStrip.indicatorWidth = dp(widthDp);
        tabStrip.invalidate();
    }

    /** Whether the tabs share the width equally. */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Converts with the display density and truncates. Example: 3dp at density 1.5 is 4.5, which
     * gives 4 pixels.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        // Old tabs are cleared first; a null pager leaves the strip empty.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onPagerScrolled(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    // Keeps the tab being scrolled to about a third of the way in from the left.
                    // Example: a tab at 400 that is 200 wide, offset 0.5 and view width 900 give
                    // 400 + 100 - 300 = 200.
                    smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    // Only the selected state changes, so tab layouts can style the current tab
                    // with selectors.
                    tabStrip.getChildAt(i).setSelected(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        populateTabStrip();
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // No adapter means no tabs, and so no indicator is drawn.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // If the layout has no view with textViewId, the tab is still added but its title
                // is not set.
                titleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(dp(16), dp(12), dp(16), dp(12));
                tabView = titleView;
            }
            if (titleView != null) {
                CharSequence title = adapter.getPageTitle(i);
                titleView.setText(title != null ? title : "");
            }
            if (distributeEvenly) {
                // Zero width with weight 1 gives each tab an equal share of the strip.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                tabView.setLayoutParams(lp);
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the pager, whose callbacks then move the indicator and update
                    // the selection.
                    viewPager.setCurrentItem(position);
                }
            });
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView);
        }
        // Places the indicator on the current page before any scroll happens.
        tabStrip.onPagerScrolled(viewPager.getCurrentItem(), 0f);
    }

    private static class TabStrip extends LinearLayout {
        /**
         * Package-private fields that the outer class's setters write directly.
         */
        int indicatorColor = Color.BLACK;
        int thickness;
        int indicatorWidth;
        private int selectedPosition;
        private float selectionOffset;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the indicator would never be
            // drawn.
            setWillNotDraw(false);
            // The default bar height is 2dp, truncated to whole pixels.
            thickness = (int) (2 * context.getResources().getDisplayMetrics().density);
        }

        void onPagerScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The bar is drawn before the children, so they draw over it where they overlap.
            super.onDraw(canvas);
            View tab = getChildAt(selectedPosition);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(selectedPosition + 1);
            // Moves both edges toward the next tab by the scroll offset. Example: a tab from 0 to
            // 200, the next from 200 to 300 and offset 0.5 give 100 to 250.
            if (next != null && selectionOffset > 0f) {
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            // A fixed width is centred on that span; in the example, width 40 gives 155 to 195.
            if (indicatorWidth > 0) {
                float center = (left + right) / 2f;
                left = center - indicatorWidth / 2f;
                right = center + indicatorWidth / 2f;
            }
            paint.setColor(indicatorColor);
            // Draws a band thickness pixels high along the strip's bottom edge.
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
        }
    }
}
