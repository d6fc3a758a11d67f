/*
 * Decorates a RecyclerView's items with divider strips. getItemOffsets reserves a gap of
 * dividerHeight pixels under each item, except the item at adapter position 0 when skipFirst is
 * set. onDraw paints the strips beneath the items, choosing drawVertical or drawHorizontal by the
 * orientation given at construction. Each strip is painted with the Drawable if one is set and
 * then with the Paint if one is set, so the color constructors paint their rectangle over the
 * theme's listDivider whenever the theme supplies one. Height, drawable and paint are fixed by the
 * constructor and never change afterwards.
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

public class CategoryRecycleViewDivider extends RecyclerView.ItemDecoration {//继承自ItemDecoration
    /**
     * Single-attribute lookup; index 0 of the resulting TypedArray is the theme's listDivider
     * drawable.
     */
    private static final int[] listDividerAttrs = new int[] {android.R.attr.listDivider};
    private int orientation;//方向，水平或垂直
    private int dividerHeight;//分割线高度
    private Drawable divider;//用 Drawable 绘制 Divider
    private Paint dividerPaint;//用 Paint 绘制 Divider
    /**
     * Affects only the offsets; the draw loops still paint a strip for the first child.
     */
    private boolean skipFirst = false;

    public CategoryRecycleViewDivider(Context context, int orientation) {
        // Default gap of 2 pixels, used when only a context and orientation are given; the other
        // constructors overwrite it after delegating here.
        dividerHeight = 2;
        // Only LinearLayoutManager.VERTICAL or HORIZONTAL are accepted; anything else throws
        // before the theme is read.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        // 默认使用系统的 listDivider 作为分割线
        final TypedArray a = context.obtainStyledAttributes(listDividerAttrs);
        // Resolved against the context's theme; null if the theme defines no listDivider, in which
        // case only the Paint, if any, draws.
        divider = a.getDrawable(0);
        // The TypedArray must be recycled once the drawable has been read out of it.
        a.recycle();
    }

    /**
     * 自定义分割线
     * @param context
     * @param orientation 列表方向
     * @param drawableId  分割线图片
     */
    public CategoryRecycleViewDivider(Context context, int orientation, int drawableId ) {
        this(context, orientation);
        // Replaces the theme drawable, and the gap becomes the drawable's own intrinsic height, so
        // the drawable must report one.
        divider = ContextCompat.getDrawable(context, drawableId);
        dividerHeight = divider.getIntrinsicHeight();
    }

    /**
     * 自定义分割线
     * @param context
     * @param orientation 列表方向
     * @param dividerHeight 分割线高度
     * @param dividerColor  分割线颜色
     */
    public CategoryRecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        // Anti-aliased solid fill; the theme drawable set by the delegated constructor stays in
        // place, so both get drawn.
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    public CategoryRecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor,boolean skipFirst) {
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        // Only this constructor can turn skipFirst on; otherwise it matches the height-and-color
        // constructor.
        this.skipFirst = skipFirst;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 获取 item 在 parent中的偏移量
     * @param outRect
     * @param view
     * @param parent
     * @param state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // The first adapter item gets no gap when skipFirst is set; a view whose adapter position
        // is RecyclerView.NO_POSITION (-1) takes the normal gap.
        if(childAdapterPosition == 0&&skipFirst){
            outRect.set(0, 0, 0, 0);
        }else{
            // Both orientations reserve the same bottom gap; the left, top and right offsets stay
            // zero.
            if (orientation == LinearLayoutManager.VERTICAL) {
                //只在每一个item底部留出分割线高度的空隙
                outRect.set(0, 0, 0, dividerHeight);//左上右下
            } else {
                outRect.set(0, 0, 0, dividerHeight);//左上右下
            }
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //绘制方向
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    //绘制竖直方向的divider
    private void drawVertical(Canvas c, RecyclerView parent) {
        //getPaddingTop()、getPaddingBottom()、getMeasuredHeight()分别为这儿设置padding属性以及获得列表高度属性
        //可通过RecyclerView.setPadding()设置，或者你也可以直接修改这些值
        int top = parent.getPaddingTop();
        // The strip spans the list's full padded height, not the child's; for example, measured
        // height 800 with 10 px bottom padding gives bottom 790.
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        //屏幕上显示的item数
        final int childSize = parent.getChildCount();
        for (int i = 0 ; i < childSize ; i++) {
            //得到 Item. 用以得到其Margin以布置 其 divider的位置.
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just past the child's right margin and is dividerHeight pixels
            // wide, so here dividerHeight acts as a width.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                //与drawHorizontal同理
                divider.setBounds(left, top, right, bottom);
                // Drawable first, then the Paint rectangle on the same bounds, so when both exist
                // the color covers the drawable.
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {

        //getPaddingLeft()、getPaddingRight()、getMeasuredWidth()分别为这儿设置padding属性以及获得列表宽度属性
        //可通过RecyclerView.setPadding()设置，或者你也可以直接修改这些值
        final int left = parent.getPaddingLeft();
        // The strip spans the list's padded width; for example, width 1080 with 16 px padding on
        // each side gives left 16 and right 1064.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        //屏幕上显示的item数
        final int childSize = parent.getChildCount();
        // Loops over attached child indexes, not adapter positions; every child has its gap.
        for (int i = 0 ; i < childSize ; i++) {
            //得到 Item. 用以得到其Margin以布置 其 divider的位置.
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts right below the child's bottom margin, which is where getItemOffsets left the
            // gap; for example, child bottom 300, margin 0 and height 2 fill rows 300 to 302.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerHeight;
            //注意这里是setBounds，而不是Padding，你可以将它看成一个Margin，对于drawable我们用上下左右来表示它的 一个块的范围
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

}
