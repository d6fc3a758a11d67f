/*
 * Builds the apprentice list as its screen does, with an ApprenticeListAdapter handed to an
 * ApprenticeListPresenter. It adds three rows and lays out a RecyclerView around the adapter at a
 * fixed 1080 by 1920 size. The checks confirm that all three rows become views and that the last
 * one binds its name.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvato.core.bean.ApprenticeListPage;
import com.yy.mobile.ui.task.master.ApprenticeListAdapter;
import com.yy.mobile.ui.task.master.ApprenticeListPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The apprentice list's rows, with the adapter and page size that the list screen sets up.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprenticeListTest {

    @Test
    public void fewerApprenticesThanAPageAreAllShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApprenticeListAdapter adapter = new ApprenticeListAdapter();
        // The presenter gets the adapter before any row is added, so whatever it sets on the
        // adapter applies to the rows below.
        new ApprenticeListPresenter().setAdapter(adapter);
        for (int i = 1; i <= 3; i++) {
            adapter.addFullInfo(new ApprenticeListPage.StudentFullInfo((long) i, 5, 10, 0, 2,
                    "apprentice " + i, "", "", "", 0));
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Exact measure specs let the layout pass create child views without a window. Three rows
        // fit, so a child count of 3 means no row was held back.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(3, list.getChildCount());
        TextView last = (TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.name);
        // The null check turns a missing name view into an assertion mismatch rather than a
        // NullPointerException.
        assertEquals("apprentice 3", last == null ? null : last.getText().toString());
    }
}
