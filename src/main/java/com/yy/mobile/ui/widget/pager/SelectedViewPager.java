/*
 * Listens to its own page changes and keeps the selected position and page, so that each new
 * selection first tells the page left and then the page chosen. Pages are fetched through the
 * adapter's instantiateItem, and positions past the offscreen page limit count as having no page.
 * Setting an adapter resets the tracking to its current item without any callback, so
 * notifyPageSelected is needed to report the first page.
 */
package com.yy.mobile.ui.widget.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that tells its pages when they are selected and left: a page that is an
 * {@link IPagerPosition} gets onSelected / onUnSelected, and onPageScrollComplete when the
 * scrolling to it has stopped.
 */
public class SelectedViewPager extends ViewPager {

    /**
     * -1 means nothing has been selected yet.
     */
    private int selectedPosition = -1;

    /**
     * The page last told it was selected. It is kept so the page being left is still told, even
     * when pageAt can no longer reach that page.
     */
    private IPagerPosition selectedPage;

    public SelectedViewPager(Context context) {
        this(context, null);
    }

    public SelectedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dispatchSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    // Only the page settled on hears that scrolling stopped, with its position.
                    IPagerPosition current = pageAt(getCurrentItem());
                    if (current != null) {
                        current.onPageScrollComplete(getCurrentItem());
                    }
                }
            }
        });
    }

    /**
     * Tells the current page it is selected, as when the pager starts on it (choosing the page
     * already shown reports no selection by itself).
     */
    public void notifyPageSelected() {
        dispatchSelected(getCurrentItem());
    }

    private void dispatchSelected(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Selecting the same position again skips the unselect but still repeats onSelected.
        if (old != position) {
            // Falls back to fetching the old position when no page was stored, as after
            // setAdapter.
            IPagerPosition left = selectedPage != null ? selectedPage : pageAt(old);
            if (left != null) {
                left.onUnSelected(old);
            }
        }
        IPagerPosition selected = pageAt(position);
        selectedPage = selected;
        if (selected != null) {
            // The position is set before onSelected so the page knows it during the callback.
            selected.setPosition(position);
            selected.onSelected(position);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Clearing the stored page keeps a page of the previous adapter from being told it was
        // left.
        selectedPosition = getCurrentItem();
        selectedPage = null;
    }

    /** The page at a position when it is live and follows selection, else null. */
    private IPagerPosition pageAt(int position) {
        PagerAdapter adapter = getAdapter();
        // Only pages within the offscreen limit of the current item are reached. For example, with
        // limit 1 and current item 3, only positions 2 to 4 are.
        if (adapter == null || position < 0 || position >= adapter.getCount()
                || Math.abs(position - getCurrentItem()) > getOffscreenPageLimit()) {
            return null;
        }
        // The startUpdate and finishUpdate calls bracket instantiateItem as the PagerAdapter
        // contract requires.
        adapter.startUpdate(this);
        Object item = adapter.instantiateItem(this, position);
        adapter.finishUpdate(this);
        return item instanceof IPagerPosition ? (IPagerPosition) item : null;
    }
}
