/*
 * Builds one tab holder per page of the attached pager's adapter in a horizontal LinearLayout. Its
 * page change listener keeps three things in step with the pager. currentPosition and
 * currentOffset place the indicator drawn in onDraw and blend colours while fading.
 * selectedPosition picks the selected style, and the strip scrolls to centre the selected tab.
 * setViewPager must come after the pager has its adapter. notifyDataSetChanged rebuilds every tab,
 * so red dots must be set again after it.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of tabs over a ViewPager: one tab a page (the page title, or the view the adapter makes
 * when it is a {@link TabViewProvider}), a line under the selected tab that follows the pager's
 * scrolling, a tap on a tab goes to its page, and a red dot on a tab when asked for.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Told of the pager's scrolling; onPageSelected gets the page left and the page selected. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int oldPosition, int position);

        void onPageScrollStateChanged(int state);
    }

    /** A pager adapter that makes each tab's view itself. */
    public interface TabViewProvider {
        /**
         * May return null for a page, which then gets a plain title TextView.
         */
        View getTabView(int position);
    }

    /** Restyles a tab's own view when it is selected or left. */
    public interface TabDecorator {
        /**
         * Called for every tab, TextView tabs included, after the built-in styling each time
         * styles are refreshed, so it can override that styling.
         */
        void decorateTab(int position, boolean selected, View tabView);
    }

    private static final int DEFAULT_TEXT_COLOR = 0xff666666;
    private static final int DEFAULT_SELECTED_COLOR = 0xff333333;

    private final LinearLayout tabsContainer;
    /**
     * tabViews holds each tab's own view and redDots its dot, both indexed by page and in step
     * with the holders in tabsContainer.
     */
    private final List<View> tabViews = new ArrayList<>();
    private final List<View> redDots = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager pager;
    private OnPageChangeListener listener;
    private TabDecorator tabDecorator;

    /**
     * currentPosition is the left page of the pair being scrolled, and currentOffset the fraction,
     * 0 to 1, scrolled toward the next. They move the indicator and may differ from
     * selectedPosition during a swipe.
     */
    private int currentPosition;
    private float currentOffset;
    private int indicatorColor = 0xffffc000;
    private int indicatorHeight;
    private int textSize;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int selectedTextColor = DEFAULT_SELECTED_COLOR;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private float zoomMax;
    private boolean useFadeEffect;
    private boolean shouldExpand;
    private int tabBackgroundRes;
    private int tabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the container to the strip's width, so expanded tabs can share
        // it.
        setFillViewport(true);
        // HorizontalScrollView is a ViewGroup, which skips onDraw by default; the indicator needs
        // onDraw.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        tabPadding = dp(12);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
    }

    private int dp(float value) {
        // Rounded to nearest: at density 1.5, dp(6) is (int) 9.5 = 9 and dp(12) is 18.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // getCurrentItem is read here and getAdapter in notifyDataSetChanged, so the pager needs
        // its adapter before this call.
        currentPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                // With fading on, colours are recomputed on every scroll frame; otherwise only the
                // indicator is redrawn.
                if (useFadeEffect) {
                    updateTabStyles();
                }
                invalidate();
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The previous selection is kept so the listener learns which page was left.
                int old = selectedPosition;
                selectedPosition = position;
                updateTabStyles();
                scrollToTab(position);
                if (listener != null) {
                    listener.onPageSelected(old, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // At rest the offset is cleared and the position is taken from the pager, so the
                // indicator and colours settle exactly on the current tab.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    currentPosition = PagerSlidingTabStrip.this.pager.getCurrentItem();
                    currentOffset = 0;
                    invalidate();
                }
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    private int selectedPosition;

    /** Makes the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Old holders, tab views and dots are all dropped, so red dots and any decorator changes
        // on tab views start over.
        tabsContainer.removeAllViews();
        tabViews.clear();
        redDots.clear();
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        // Tab i is child i of the container and entry i of both lists; scrollToTab and onDraw rely
        // on that.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = null;
            if (adapter instanceof TabViewProvider) {
                tab = ((TabViewProvider) adapter).getTabView(i);
            }
            if (tab == null) {
                TextView text = new TextView(getContext());
                text.setText(adapter.getPageTitle(i));
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab = text;
            }
            addTab(i, tab);
        }
        // The selection is read from the pager again, since the rebuilt tabs have no style until
        // updateTabStyles runs.
        selectedPosition = pager.getCurrentItem();
        currentPosition = selectedPosition;
        updateTabStyles();
        scrollToTab(selectedPosition);
    }

    private void addTab(final int position, View tab) {
        // The holder carries the padding, background, click and dot; the tab view is centred in it
        // at its own width and full height.
        FrameLayout holder = new FrameLayout(getContext());
        holder.setPadding(tabPadding, 0, tabPadding, 0);
        if (tabBackgroundRes != 0) {
            holder.setBackgroundResource(tabBackgroundRes);
        }
        holder.addView(tab, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        View dot = new View(getContext());
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.RED);
        dot.setBackgroundDrawable(round);
        dot.setVisibility(GONE);
        // A 6 dp red dot at the holder's top right, 8 dp down, hidden until setRedDot shows it.
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.RIGHT);
        dotParams.topMargin = dp(8);
        holder.addView(dot, dotParams);
        holder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    // position is captured for each tab, so a tap always selects that tab's page;
                    // the pager's listener then restyles and scrolls.
                    pager.setCurrentItem(position);
                }
            }
        });
        // Expanded tabs take width 0 and weight 1, so they share the width equally. Layout params
        // are set only here, which is why setShouldExpand rebuilds the tabs.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(holder, params);
        tabViews.add(tab);
        redDots.add(dot);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabViews.size(); i++) {
            View tab = tabViews.get(i);
            boolean selected = i == selectedPosition;
            // Only TextView tabs get the built-in size, typeface, colour and zoom; other views are
            // styled by the decorator alone.
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                text.setTypeface(typeface, typefaceStyle);
                text.setTextColor(colorOf(i));
                // With zoomMax 0.1 the selected tab is drawn at 1.1 times its size. Scaling does
                // not change layout, so neighbouring tabs do not move.
                float scale = selected ? 1f + zoomMax : 1f;
                text.setScaleX(scale);
                text.setScaleY(scale);
            }
            if (tabDecorator != null) {
                tabDecorator.decorateTab(i, selected, tab);
            }
        }
    }

    /** The text colour of a tab; while fading, the two tabs being scrolled between blend. */
    private int colorOf(int index) {
        // Without fading, or at rest, the colour follows selectedPosition alone.
        if (!useFadeEffect || currentOffset == 0f) {
            return index == selectedPosition ? selectedTextColor : textColor;
        }
        // While fading, the left tab of the pair moves from the selected colour toward the normal
        // one as the offset grows, and the right tab moves the other way. At offset 0.25 the left
        // tab is 75% selected colour.
        if (index == currentPosition) {
            return blend(selectedTextColor, textColor, currentOffset);
        }
        if (index == currentPosition + 1) {
            return blend(textColor, selectedTextColor, currentOffset);
        }
        return textColor;
    }

    private static int blend(int from, int to, float ratio) {
        float inverse = 1f - ratio;
        // Each ARGB channel is mixed on its own and truncated: mixing 0 and 200 at ratio 0.5 gives
        // 100.
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(a, r, g, b);
    }

    private void scrollToTab(int position) {
        // Positions with no tab, as before the tabs are built, are ignored.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // Centres the tab: a 100 px tab at left 300 in a 400 px strip scrolls to 300 - 150 = 150.
        // Tabs near the start clamp to 0.
        smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn with a zero height, no tabs, or a position past the last tab.
        if (indicatorHeight <= 0 || tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Mid-swipe the line slides between the two tabs: lefts of 0 and 200 at offset 0.5 give a
        // left of 100. The right edge moves the same way, so the line also stretches or shrinks.
        if (currentOffset > 0f && currentPosition + 1 < tabsContainer.getChildCount()) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = left + (next.getLeft() - left) * currentOffset;
            right = right + (next.getRight() - right) * currentOffset;
        }
        indicatorPaint.setColor(indicatorColor);
        int height = getHeight();
        // Inset by tabPadding on each side so the line spans the tab's content, not the holder
        // padding, and fills the bottom indicatorHeight pixels.
        canvas.drawRect(left + tabPadding, height - indicatorHeight, right - tabPadding, height, indicatorPaint);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setTabDecorator(TabDecorator decorator) {
        this.tabDecorator = decorator;
        updateTabStyles();
    }

    public int getCurrentPosition() {
        return pager != null ? pager.getCurrentItem() : selectedPosition;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int heightPx) {
        indicatorHeight = heightPx;
        invalidate();
    }

    /** The tab text size, in pixels. */
    public void setTextSize(int sizePx) {
        textSize = sizePx;
        updateTabStyles();
    }

    /** The text colour of the selected tab. */
    public void setPressTextColor(int color) {
        selectedTextColor = color;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    /** How much bigger the selected tab's text is drawn, as a part of its size (0.1 = 10%). */
    public void setZoomMax(float zoom) {
        zoomMax = zoom;
        updateTabStyles();
    }

    /** Whether the text colours blend while the pager is scrolled from one tab to the next. */
    public void setUseFadeEffect(boolean use) {
        // Takes effect from the next scroll frame or restyle; the tabs are not restyled here.
        useFadeEffect = use;
    }

    /** Whether the tabs share the whole width, rather than each taking its own. */
    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        notifyDataSetChanged();
    }

    public void setTabBackground(int resId) {
        tabBackgroundRes = resId;
        // Applied to the existing holders as well, where 0 removes their background; addTab sets
        // none for 0.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setBackgroundResource(resId);
        }
    }

    /** Room kept free at the right end, for a view laid over the strip there. */
    public void setRightPadding(int paddingPx) {
        tabsContainer.setPadding(tabsContainer.getPaddingLeft(), tabsContainer.getPaddingTop(), paddingPx,
                tabsContainer.getPaddingBottom());
    }

    public void setRedDot(int index, boolean show) {
        // Indexes outside the built tabs are ignored, so a call before the tabs exist does
        // nothing.
        if (index >= 0 && index < redDots.size()) {
            redDots.get(index).setVisibility(show ? VISIBLE : GONE);
        }
    }
}
