/*
 * Lays out a 100 by 300 px RecyclerView holding two 50 px rows, decorated by a
 * CategoryRecycleViewDivider with height 4 and color red. It then draws the list onto a Canvas
 * subclass that records the top edge of every red rectangle. The recorded tops must show exactly
 * one strip directly under each row, with the second row shifted down by the first strip.
 */
package com.yy.peiwan.home;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The divider strip that the category and recommend lists reserve below each row.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryRecycleViewDividerTest {

    @Test
    public void everyRowOfAVerticalListGetsItsStrip() {
        final Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // a vertical list passes 0, as the category and recommend screens do
        list.addItemDecoration(new CategoryRecycleViewDivider(context, 0, 4, Color.RED));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(context);
                // Every row is a fixed 50 px tall and full width, and the expected strip positions
                // depend on that height.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // Measuring and laying out at exactly 100 by 300 px makes the list create and place its
        // children, and both 50 px rows fit, so both are drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 300);

        final List<Float> stripTops = new ArrayList<>();
        // The Canvas sees every drawRect made during draw. Only red rectangles, the divider's
        // color, are recorded, and each call is still passed on to the real canvas.
        list.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                if (paint.getColor() == Color.RED) {
                    // Only the top edge is kept, so the check tests where each strip sits, not its
                    // width or height.
                    stripTops.add(top);
                }
                super.drawRect(left, top, right, bottom, paint);
            }
        });

        // rows at 0..50 and 54..104, each followed by its 4 px gap
        assertEquals(Arrays.asList(50f, 104f), stripTops);
    }
}
