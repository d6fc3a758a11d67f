/*
 * Measures a RecyclerView's linear list by adding up item sizes along the scroll axis, so the list
 * can wrap its content instead of filling its parent. onMeasure seeds the shared childSize buffer
 * through initChildSizes, then walks the adapter positions. For each one it either measures the
 * child with measureChild or, once setExtraSpace has been called, reuses whatever childSize
 * already holds. measureChild sets the LayoutParams' insets flag through reflection around each
 * measurement so decoration insets are recomputed. When built from a RecyclerView, the manager
 * also switches that view's over-scroll effect depending on whether the measured content fits.
 */
package com.yy.mobile.ui.task.active;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Value that resetExtraSpace restores; it matches the initial value of extraSpace.
     */
    private static final int DEFAULT_SPACE = 100;
    private static final int OVER_SCROLL_ALWAYS = 0;
    private static final int OVER_SCROLL_IF_CONTENT_SCROLLS = 1;

    /**
     * Static, so it is shared by every instance; once a reflection lookup fails it stays false for
     * the rest of the process and markInsetsDirty becomes a no-op.
     */
    private static boolean sReflectionAvailable = true;
    /**
     * Cached handle to the private LayoutParams insets field, looked up on first use and reused
     * afterwards.
     */
    private static Field insetsDirtyField = null;

    /**
     * Only the RecyclerView constructors set this; with the Context constructors it stays null, so
     * setOverScrollMode throws and onMeasure never touches over-scroll.
     */
    private final RecyclerView recyclerView;
    /**
     * Holds {width, height} of the last measured child including margins; it is reused across
     * positions and across onMeasure calls, and is only reseeded when both entries are 0.
     */
    private final int[] childSize = new int[2];
    /**
     * When true, onMeasure stops measuring children and counts every position at the current
     * childSize.
     */
    private boolean extraSpaceSet;
    private int extraSpace = 100;
    /**
     * Holds the mode requested for the view; in the if-content-scrolls case onMeasure applies
     * NEVER or ALWAYS to the view on each pass but keeps this value.
     */
    private int overScrollMode = OVER_SCROLL_ALWAYS;
    /**
     * Scratch rect filled by calculateItemDecorationsForChild on every measured child.
     */
    private final Rect decorInsets = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context);
        this.recyclerView = null;
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.recyclerView = null;
    }

    public FullyLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        // Copies the view's current mode so onMeasure knows whether to adjust over-scroll per
        // content size.
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public FullyLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    /**
     * Set over-scroll mode from within the object.
     *
     * @param overScrollMode Desired over-scroll mode
     */
    public void setOverScrollMode(int overScrollMode) {
        // Accepts 0 through View.OVER_SCROLL_NEVER (2); anything else is rejected before any state
        // changes.
        if (overScrollMode < OVER_SCROLL_ALWAYS || overScrollMode > View.OVER_SCROLL_NEVER) {
            throw new IllegalArgumentException("Unknown overscroll mode: " + overScrollMode);
        }
        // The mode is pushed to the view itself, so a manager created from a Context cannot accept
        // it.
        if (recyclerView == null) {
            throw new IllegalStateException("view == null");
        }
        this.overScrollMode = overScrollMode;
        ViewCompat.setOverScrollMode(recyclerView, overScrollMode);
    }

    public static int unspecifiedMeasureSpec() {
        // UNSPECIFIED has mode bits 0, so this evaluates to 0 and is passed to measureChild as a
        // parent size of 0 on the scrolling axis.
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        // A bounded axis (AT_MOST or EXACTLY) caps the accumulated size and ends the loop early;
        // an UNSPECIFIED axis sums every item.
        final boolean hasWidthSize = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasHeightSize = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean exactWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean exactHeight = heightMode == View.MeasureSpec.EXACTLY;
        final int unspecified = unspecifiedMeasureSpec();

        if (exactWidth && exactHeight) {
            // in case of exact calculations for both dimensions let's let super do it's magic
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        final boolean vertical = getOrientation() == VERTICAL;
        // Seeds childSize only on the first pass or after an orientation change, giving the
        // extra-space path a size to count.
        initChildSizes(widthSize, heightSize, vertical);

        int width = 0;
        int height = 0;
        // Empties the recycler before getViewForPosition is called for each position.
        recycler.clear();

        final int stateItemCount = state.getItemCount();
        final int adapterItemCount = getItemCount();
        // Iterates the adapter count, but positions at or beyond the state's item count are
        // skipped rather than measured; they still add the current childSize.
        for (int i = 0; i < adapterItemCount; i++) {
            if (vertical) {
                // With extra space set, no child is measured and each position adds the previous
                // childSize, e.g. seed {width, 100} with 5 items gives height 500.
                if (!extraSpaceSet) {
                    if (i < stateItemCount) {
                        measureChild(recycler, i, widthSize, unspecified, childSize);
                    } else {
                        skipPosition(i);
                    }
                }
                // childSize is not cleared between positions, so if measureChild returns early the
                // previous child's size is counted again.
                height += childSize[1];
                if (i == 0) {
                    // The cross-axis size comes from the first child only.
                    width = childSize[0];
                }
                // Example: AT_MOST 500 with children of 120 gives 120, 240, 360, 480, 600, so the
                // loop stops after the fifth child at 600.
                if (hasHeightSize && height >= heightSize) {
                    break;
                }
            } else {
                if (!extraSpaceSet) {
                    if (i < stateItemCount) {
                        measureChild(recycler, i, unspecified, heightSize, childSize);
                    } else {
                        skipPosition(i);
                    }
                }
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
                if (hasWidthSize && width >= widthSize) {
                    break;
                }
            }
        }

        // An exact axis keeps the spec size; otherwise padding is added to the sum, and a bounded
        // axis is then clamped, so the 600 above plus padding becomes 500.
        width = exactWidth ? widthSize : width + getPaddingLeft() + getPaddingRight();
        if (hasWidthSize) {
            width = Math.min(width, widthSize);
        }
        height = exactHeight ? heightSize : height + getPaddingTop() + getPaddingBottom();
        if (hasHeightSize) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);

        // Runs only when a RecyclerView was supplied and the stored mode is if-content-scrolls.
        if (recyclerView != null && overScrollMode == OVER_SCROLL_IF_CONTENT_SCROLLS) {
            // content that fits without scrolling gets no over-scroll effect
            final boolean verticalFits = vertical
                    && (!hasHeightSize || height < heightSize);
            final boolean horizontalFits = !vertical
                    && (!hasWidthSize || width < widthSize);
            // Content fits when its scroll axis is unbounded or the clamped size is strictly below
            // the limit; a clamped 500 against 500 counts as scrolling and keeps ALWAYS.
            final boolean contentFits = verticalFits || horizontalFits;
            ViewCompat.setOverScrollMode(recyclerView, contentFits
                    ? View.OVER_SCROLL_NEVER : OVER_SCROLL_ALWAYS);
        }
    }

    /**
     * Called for every position that the measurement logic skips.
     *
     * @param position position that is currently skipped
     */
    private void skipPosition(int position) {
    }

    private void initChildSizes(int width, int height, boolean vertical) {
        // Reseeds only when both entries are 0: the scroll axis gets extraSpace and the cross axis
        // the parent spec size.
        if (childSize[0] == 0 && childSize[1] == 0) {
            if (vertical) {
                childSize[0] = width;
                childSize[1] = extraSpace;
            } else {
                childSize[0] = extraSpace;
                childSize[1] = height;
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // The null check covers a call from the superclass constructor, which runs before this
        // class's field initializers assign childSize.
        if (childSize != null && getOrientation() != orientation) {
            // Zeroing lets the next onMeasure reseed childSize for the new axis.
            childSize[0] = 0;
            childSize[1] = 0;
        }
        super.setOrientation(orientation);
    }

    public void resetExtraSpace() {
        setExtraSpace(DEFAULT_SPACE);
        // setExtraSpace sets the flag to true, so it is cleared afterwards to resume measuring; a
        // layout is requested only if the value differed from DEFAULT_SPACE.
        extraSpaceSet = false;
    }

    /**
     * Stops measuring children during onMeasure and requests a layout if the space changed.
     *
     * @param space size used for a child when no measured size is known yet
     */
    public void setExtraSpace(int space) {
        extraSpaceSet = true;
        // The flag is set even when the value is unchanged; the new value only reaches childSize
        // if childSize is still all zeros when onMeasure seeds it.
        if (extraSpace != space) {
            extraSpace = space;
            requestLayout();
        }
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSize,
                              int heightSize, int[] measuredDimension) {
        final View child;
        try {
            // A position the recycler cannot supply leaves measuredDimension as it was.
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }

        final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();
        final int hMargin = p.leftMargin + p.rightMargin;
        final int vMargin = p.topMargin + p.bottomMargin;
        // Setting the flag to true so that Insets are recalculated.
        markInsetsDirty(p);
        calculateItemDecorationsForChild(child, decorInsets);
        final int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        final int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        // The parent size here is the spec size passed in, reduced by padding, margins and
        // decoration; on the scrolling axis it is 0.
        final int childHSpec = getChildMeasureSpec(widthSize, hPadding + hMargin + hDecoration,
                p.width, canScrollHorizontally());
        final int childVSpec = getChildMeasureSpec(heightSize, vPadding + vMargin + vDecoration,
                p.height, canScrollVertically());

        child.measure(childHSpec, childVSpec);

        // Reported sizes include decorations and margins, so the sums in onMeasure match how items
        // will occupy space.
        measuredDimension[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        measuredDimension[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;

        // Marked again after measuring so the real layout pass recomputes insets rather than
        // keeping these.
        markInsetsDirty(p);
        // The view goes back to the recycler, so later layout can reuse it.
        recycler.recycleView(child);
    }

    private static void markInsetsDirty(RecyclerView.LayoutParams p) {
        // Skipped entirely once reflection has failed, so items are then measured with whatever
        // insets are cached.
        if (sReflectionAvailable) {
            try {
                if (insetsDirtyField == null) {
                    insetsDirtyField = RecyclerView.LayoutParams.class
                            .getDeclaredField("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }
                insetsDirtyField.set(p, true);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // Either failure disables later attempts instead of retrying on every child.
                disableReflection();
            }
        }
    }

    private static void disableReflection() {
        sReflectionAvailable = false;
    }
}
