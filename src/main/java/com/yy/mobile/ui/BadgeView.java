/*
 * Draws a red oval drawable in a tab view's overlay and repositions it on every layout change of
 * that tab, so the dot follows the tab's width. The margin and visibility setters only store
 * fields and then call place, which recomputes the bounds. Values set before attachTo are kept and
 * applied when the dot is attached.
 */
package com.yy.mobile.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TabWidget;

/**
 * A red dot drawn over the top right corner of a tab, shown while there is something new behind
 * the tab. It is drawn in the tab's overlay, so the tab keeps its own layout and clicks.
 */
public class BadgeView {

    private static final int SIZE_DP = 8;

    private final Context context;
    private final GradientDrawable dot = new GradientDrawable();
    private View target;
    private int marginTop;
    private int marginRight;
    private boolean visible = true;

    public BadgeView(Context context) {
        this.context = context;
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Puts the dot on the tab at the index; nothing happens when there is no such tab. */
    public void attachTo(TabWidget tabWidget, int index) {
        if (tabWidget == null || index < 0 || index >= tabWidget.getTabCount()) {
            return;
        }
        target = tabWidget.getChildTabViewAt(index);
        target.getOverlay().add(dot);
        // Re-placed on every layout pass, since the tab's width is only known once it has been
        // laid out.
        target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                place();
            }
        });
        place();
    }

    /** Where the dot stands, in dp from the tab's top and right edges (left and bottom unused). */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        marginTop = dp(top);
        marginRight = dp(right);
        place();
    }

    public void setBadgeVisible(boolean visible) {
        this.visible = visible;
        place();
    }

    private void place() {
        if (target == null) {
            return;
        }
        int size = dp(SIZE_DP);
        // Measured from the right edge: a 200 px tab with marginRight 10 and size 12 gives right
        // 190 and left 178.
        int right = target.getWidth() - marginRight;
        dot.setBounds(right - size, marginTop, right, marginTop + size);
        // Hidden by full transparency rather than removal, so the dot stays in the overlay and
        // comes back by alpha alone.
        dot.setAlpha(visible ? 255 : 0);
        // Redraws the tab so the new bounds and alpha show.
        target.invalidate();
    }
}
