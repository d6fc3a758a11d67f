// Stand-in for the pull-to-refresh library's extras_view.GridViewWithHeaderAndFooter: a grid that shows footer views, each as a full row, after its items.
package com.handmark.pulltorefresh.library.extras_view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes footers only; the library's grid also takes header views above the items, which this one
 * cannot add.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> footerViews = new ArrayList<>();
    private ListAdapter innerAdapter;
    private FooterAdapter footerAdapter;
    // no initialiser: GridView's constructor sets it through setNumColumns before field initialisers run
    private int requestedColumns;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    public boolean removeFooterView(View view) {
        boolean removed = footerViews.remove(view);
        if (removed && footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
        return removed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        innerAdapter = adapter;
        footerAdapter = adapter == null && footerViews.isEmpty() ? null : new FooterAdapter();
        super.setAdapter(footerAdapter);
    }

    /** The adapter given to setAdapter, without the footers. */
    public ListAdapter getInnerAdapter() {
        return innerAdapter;
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    /** The column count asked for; AUTO_FIT or 0 when none is. */
    int getRequestedColumns() {
        return requestedColumns;
    }

    private int columns() {
        int columns = getNumColumns();
        if (columns <= 0) {
            columns = requestedColumns;
        }
        return columns > 0 ? columns : 1;
    }

    /**
     * The items, then blank cells up to the end of their row, then for each footer a row whose
     * first cell holds the footer stretched over the grid's width.
     */
    private class FooterAdapter extends BaseAdapter {

        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        FooterAdapter() {
            if (innerAdapter != null) {
                innerAdapter.registerDataSetObserver(observer);
            }
        }

        private int itemCount() {
            return innerAdapter == null ? 0 : innerAdapter.getCount();
        }

        private int paddedItemCount() {
            int columns = columns();
            return (itemCount() + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            return paddedItemCount() + footerViews.size() * columns();
        }

        @Override
        public boolean isEmpty() {
            return itemCount() == 0;
        }

        @Override
        public Object getItem(int position) {
            return position < itemCount() ? innerAdapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < itemCount() ? innerAdapter.getItemId(position) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < itemCount() && innerAdapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return (innerAdapter == null ? 1 : innerAdapter.getViewTypeCount()) + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < itemCount()) {
                return innerAdapter.getItemViewType(position);
            }
            return position < paddedItemCount() ? getViewTypeCount() - 2 : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < itemCount()) {
                return innerAdapter.getView(position, convertView, parent);
            }
            int columns = columns();
            int footerPosition = position - paddedItemCount();
            if (footerPosition < 0 || footerPosition % columns != 0) {
                View blank = convertView != null ? convertView : new View(parent.getContext());
                blank.setVisibility(INVISIBLE);
                return blank;
            }
            View footer = footerViews.get(footerPosition / columns);
            FullWidthCell cell = new FullWidthCell(parent.getContext());
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            cell.addView(footer);
            return cell;
        }
    }

    /** A cell as wide as the grid. */
    private class FullWidthCell extends FrameLayout {

        FullWidthCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
