/*
 * Shows one equal-width, single-line title tab per page of a ViewPager inside a horizontal
 * scroller, and draws a bar under the tab being viewed. setViewPager adds a page-change listener
 * that does three things: it records the scrolled position and fraction, which onDraw reads to
 * slide the bar between neighbouring tabs; it restyles the tabs when a page is selected; and it
 * forwards every event to the optional delegate. notifyDataSetChanged rebuilds all tabs from the
 * adapter's titles, so it must run again whenever the adapter's pages change. Each style setter
 * stores its value and re-applies the styles to every tab at once.
 */
package com.yy.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs of a ViewPager: one title a page, the selected one in the selected text size, and a
 * line under it that follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** The length of the line under the tab at the position, in pixels. */
    public interface IndicatorSizeFetcher {
        /**
         * Called on every draw with the position at the left of the scroll. The returned length
         * replaces the tab's width, centred on the bar's interpolated middle.
         */
        float getIndicatorSize(int position);
    }

    /**
     * Holds one TextView per page, in page order; onDraw and updateTabStyles index it by page
     * position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Receives every pager event after this strip has handled it; null means no delegate.
     */
    private ViewPager.OnPageChangeListener delegate;
    private IndicatorSizeFetcher indicatorSizeFetcher;
    /**
     * The page at the left of the current scroll. currentOffset is the fraction, from 0 to 1,
     * scrolled toward the next page; onDraw interpolates between the two.
     */
    private int currentPosition;
    private float currentOffset;
    private int textSizeSp = 14;
    /**
     * Equals textSizeSp by default, so a selected tab looks no different in size until
     * setSelectedTabTextSize is called.
     */
    private int selectedTextSizeSp = 14;
    private int textColor = 0xFF303030;
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * Bar thickness in pixels, converted from 3dp: for example 9 px at density 3.
     */
    private final int indicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport lets the weighted tabs stretch to the full width when they fit.
        // setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, where the
        // bar is drawn.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // The bar uses the text colour, and setTextColorResource keeps the two in step.
        indicatorPaint.setColor(textColor);
    }

    /**
     * Call this only after the pager has its adapter, since the tabs are built from that adapter
     * here.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only stores the scroll state and redraws; the tabs themselves are restyled in
                // onPageSelected.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
                if (delegate != null) {
                    delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
                if (delegate != null) {
                    delegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) {
                    delegate.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's page titles. */
    public void notifyDataSetChanged() {
        // Removes the old tabs first so the tab count always matches the adapter. With no pager or
        // no adapter, the strip is left empty.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes empty text.
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tab selects its page; the pager's onPageSelected callback then
                    // restyles the tabs.
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the container: 4 tabs in
            // 1080 px get 270 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Takes the pager's current page so the bar and the selected style match it at once,
        // before any scroll event arrives.
        currentPosition = pager == null ? 0 : pager.getCurrentItem();
        updateTabStyles(currentPosition);
    }

    /**
     * Re-applies size, colour and typeface to every tab and gives the selected index the selected
     * size. An out-of-range index leaves every tab at the normal size.
     */
    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == selected ? selectedTextSizeSp : textSizeSp);
            tab.setTextColor(textColor);
            tab.setTypeface(typeface);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    /**
     * Passing null restores the full tab width for the bar.
     */
    public void setIndicatotLengthFetcher(IndicatorSizeFetcher fetcher) {
        this.indicatorSizeFetcher = fetcher;
        invalidate();
    }

    public void setTextSize(int sp) {
        this.textSizeSp = sp;
        updateTabStyles(currentPosition);
    }

    public void setSelectedTabTextSize(int sp) {
        this.selectedTextSizeSp = sp;
        updateTabStyles(currentPosition);
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        indicatorPaint.setColor(textColor);
        updateTabStyles(currentPosition);
    }

    public void setDefaultTabTypeface(Typeface typeface) {
        this.typeface = typeface;
        updateTabStyles(currentPosition);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Nothing is drawn before tabs exist, or when the recorded position lies beyond the tabs
        // after a rebuild with fewer pages.
        if (count == 0 || currentPosition >= count) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Moves both edges toward the next tab. With offset 0.25, the tab at 0–270 and the next at
        // 270–540, the bar spans 67.5–337.5.
        if (currentOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        // A fixed length keeps the interpolated centre but replaces the width: centre 202.5 and
        // length 60 give 172.5–232.5. The length is requested for currentPosition even mid-scroll.
        if (indicatorSizeFetcher != null) {
            float length = indicatorSizeFetcher.getIndicatorSize(currentPosition);
            float middle = (left + right) / 2f;
            left = middle - length / 2f;
            right = middle + length / 2f;
        }
        int height = getHeight();
        // The bar sits along the bottom edge of the strip, indicatorHeight pixels tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
