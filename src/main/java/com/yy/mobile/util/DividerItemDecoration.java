/*
 * Draws a divider after every RecyclerView child, below it for VERTICAL or to its right for
 * HORIZONTAL, and reserves that much space through getItemOffsets so the divider fills room left
 * empty for it instead of covering the next item. The drawable comes from the theme's listDivider
 * attribute unless setDivider replaces it, and its intrinsic height or width sets the divider's
 * thickness. onDraw picks one of the two passes from the orientation, and both passes refill a
 * single shared Rect with each child's bounds.
 */
package com.yy.mobile.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 *
 * Demo:
 * <code>
 *     DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
 *     decoration.setDivider(new ColorDrawable(resources.getColor(R.color.hory_divider)));
 *     recyclerView.addItemDecoration(decoration);
 * </code>
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The one theme attribute read in the constructor, so index 0 of the TypedArray is
     * listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Same values as LinearLayout's orientation constants, 0 and 1; setOrientation accepts only
     * these two.
     */
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    /**
     * Read from the theme's listDivider, which can yield null; a drawable must be present before
     * layout, since offsets and drawing both read its intrinsic size.
     */
    private Drawable divider;

    private int orientation;

    /**
     * Scratch rect refilled for each child inside the draw loops, so no Rect is allocated per
     * frame.
     */
    private final Rect bounds = new Rect();

    public DividerItemDecoration(Context context, int orientation) {
        // The TypedArray comes from the context's theme and has to be recycled, which happens
        // right after the drawable is read.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        // Goes through the validating setter, so an unknown orientation throws from the
        // constructor too.
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Anything other than 0 or 1 is rejected; passing 2, for example, throws.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    /**
     * 设置divider
     */
    public void setDivider(@NonNull Drawable divider) {
        // @NonNull is only an annotation, so this check enforces it at run time.
        if(divider == null){
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager there are no decorated bounds to read, so nothing is drawn.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // Saved so the clipRect below affects only this pass; the restore at the end undoes it.
        c.save();
        final int left;
        final int right;
        // getClipToPadding exists only from API 21; older versions span the full width with no
        // clip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When the list clips to its padding, dividers stay inside the padded area; for
            // example, width 1080 with 16 px padding on each side gives left 16 and right 1064.
            // Otherwise they span the full width.
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                c.clipRect(left, parent.getPaddingTop(), right,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = 0;
                right = parent.getWidth();
            }
        } else {
            left = 0;
            right = parent.getWidth();
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            // Decorated bounds include the offsets from getItemOffsets and the margins, so
            // bounds.bottom is the bottom of the space reserved for the divider.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // Adding the translation keeps the divider attached to a child that is being animated;
            // bounds.bottom 300 with translationY 12.4 gives bottom 312.
            final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            // The divider fills the last intrinsicHeight pixels of the reserved space; a height of
            // 2 gives top 310 for bottom 312.
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    /**
     * Mirror of drawVertical with the axes swapped: the padding limits the vertical extent, and
     * each divider sits at a child's right edge.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int top;
        final int bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (parent.getClipToPadding()) {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                c.clipRect(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                top = 0;
                bottom = parent.getHeight();
            }
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // Right edge plus translationX; for example, right 200 with no translation and a width
            // of 1 gives left 199.
            final int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves room below each item for VERTICAL, or to its right for HORIZONTAL, equal to the
        // divider's intrinsic size, which the draw passes then paint into.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
