/*
 * Puts FullyLinearLayoutManager on a RecyclerView with three rows of 50 px, sets and then resets
 * the manager's extra space, and measures the list twice under an at-most height of 200 px with a
 * layout in between. After the second pass, the manager must have set over-scroll to NEVER, the
 * mode for a list whose rows fit.
 */
package com.yy.mobile.ui.task.active;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The list manager measures its children to size the list, and a list whose rows fit gets no
 * over-scroll effect.
 */
@RunWith(RobolectricTestRunner.class)
public class FullyLinearLayoutManagerTest {

    @Test
    public void afterResetExtraSpaceRowsThatFitAreMeasuredAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // Starting from IF_CONTENT_SCROLLS means the NEVER asserted at the end can only have come
        // from the manager.
        list.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(list);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        manager.setExtraSpace(150);
        // The 150 px set first is reset before any measure, so the checks below run on the reset
        // state.
        manager.resetExtraSpace();

        // Three rows of 50 fit in 200.
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST);
        list.measure(width, height);
        // The first measure and layout create the rows; requestLayout then makes the second
        // measure run afresh instead of reusing the cached size.
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.requestLayout();
        list.measure(width, height);

        // Three rows of 50 give 150 px, within the 200 allowed, so the rows fit and over-scroll
        // must be NEVER.
        assertEquals(View.OVER_SCROLL_NEVER, list.getOverScrollMode());
    }
}
