/*
 * Measures a FlowLayout holding one or two children under fixed specs and checks the sizes given
 * to the children and the layout. Each test pins one case: a wrap-content height in a row, a
 * wrap-content width in a row, wrap-content in both axes in a layout made vertical through the
 * florientation attribute, and a weighted child next to another in a row. The expected numbers
 * come from each child's own minimum size, or from measuring the text on its own first.
 */
package com.yy.mobile.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnofen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A flow layout gives a child that wraps its content the size of that content.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void aWrapContentHeightChildOfARowTakesItsTextHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout layout = new FlowLayout(activity);
        TextView tag = new TextView(activity);
        tag.setText("标签");
        // Measuring the text alone at the exact 80 px it will get, with no height limit, gives the
        // reference height.
        tag.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int textHeight = tag.getMeasuredHeight();
        layout.addView(tag, new FlowLayout.LayoutParam(80, ViewGroup.LayoutParams.WRAP_CONTENT));

        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));

        // Inside the row the child must get that same height, neither stretched toward 800 nor cut
        // short.
        assertEquals(textHeight, tag.getMeasuredHeight());
    }

    @Test
    public void aWrapContentWidthChildOfARowTakesItsOwnWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout layout = new FlowLayout(activity);
        View tag = new View(activity);
        // The only width hint is the 60 px minimum, so 60 is expected rather than the 480 the
        // layout offers.
        tag.setMinimumWidth(60);
        layout.addView(tag, new FlowLayout.LayoutParam(ViewGroup.LayoutParams.WRAP_CONTENT, 40));

        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));

        assertEquals(60, tag.getMeasuredWidth());
    }
    @Test
    public void aWrapContentChildOfAColumnTakesItsOwnSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout layout = new FlowLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.florientation, "vertical").build());
        View tag = new View(activity);
        tag.setMinimumWidth(60);
        tag.setMinimumHeight(30);
        layout.addView(tag, new FlowLayout.LayoutParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The specs are swapped from the row tests: exact height, at-most width.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));

        assertEquals(60, tag.getMeasuredWidth());
        // Both axes come from the child's own minimums, 60 by 30.
        assertEquals(30, tag.getMeasuredHeight());
    }

    @Test
    public void aWeightedOrMatchParentHeightChildOfARowTakesItsOwnHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout layout = new FlowLayout(activity);
        View filler = new View(activity);
        filler.setMinimumHeight(20);
        layout.addView(filler);
        View weighted = new View(activity);
        weighted.setMinimumHeight(30);
        FlowLayout.LayoutParam lp = new FlowLayout.LayoutParam(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 1 asks for a share of the line's free space; its height is still
        // wrap-content, with a 30 px minimum.
        lp.weight = 1;
        layout.addView(weighted, lp);

        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));

        assertEquals(20, filler.getMeasuredHeight());
        assertEquals(30, weighted.getMeasuredHeight());
        // 50 is 20 + 30: the heights add up, as they do when each child sits on a line of its own.
        assertEquals(50, layout.getMeasuredHeight());
    }
}
