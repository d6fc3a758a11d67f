/*
 * Decorates a RecyclerView by reserving space below each item and painting a divider with the
 * theme's listDivider drawable, a given drawable resource, or a solid-colour paint. The
 * two-argument constructor checks the orientation and loads the theme drawable, and the other
 * constructors call it first and then replace the drawable or add a paint. getItemOffsets reserves
 * the space, and onDraw chooses a drawing routine by orientation.
 */
package com.yy.peiwan.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDivider extends RecyclerView.ItemDecoration{
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private int orientation;
    private Drawable divider;
    private Paint paint;
    /**
     * Thickness in pixels of both the reserved offset and the painted divider; it is 2 unless a
     * constructor changes it.
     */
    private int dividerSize = 2;


    public RecycleViewDivider(Context context, int orientation){
        // Any value other than HORIZONTAL or VERTICAL throws IllegalArgumentException.
        if(orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL){
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    public RecycleViewDivider(Context context, int orientation, int drawableId){
        this(context,orientation);
        // Replaces the theme drawable, and the divider size becomes this drawable's intrinsic
        // height.
        divider = ContextCompat.getDrawable(context, drawableId);
        dividerSize = divider.getIntrinsicHeight();
    }

    public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor){
        this(context,orientation);
        this.dividerSize = dividerSize;
        // The theme drawable from the delegated constructor stays set, so both the drawable and
        // this paint are drawn, with the paint on top.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The offset is always dividerSize pixels below the item, whichever orientation was given.
        outRect.set(0,0,0,dividerSize);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // VERTICAL draws a strip to the right of each child; any other orientation draws a strip
        // below each child.
        if(orientation == LinearLayoutManager.VERTICAL){
            drawHorizontal(c,parent);

        }else {
            drawVertical(c,parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // 最后一项下方不绘制分隔线
        final int childCount = parent.getChildCount();
        // For a child whose bottom is 200 with no bottom margin and a dividerSize of 2, the strip
        // spans y 200 to 202 across the padded width.
        for(int i = 0; i < childCount - 1; i++){
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if(divider != null){
                divider.setBounds(left,top,right,bottom);
                divider.draw(c);
            }
            if(paint != null){
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        // Unlike drawVertical, this also draws after the last visible child, spanning the padded
        // height starting at the child's right edge plus its right margin.
        for(int i = 0; i< childCount; i++){
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if(divider != null){
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if(paint != null){
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
