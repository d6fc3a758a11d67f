/*
 * Item decoration in which each item's holder, or failing that its view, describes padding and
 * coloured rectangles through IDecoration. For offsets and for drawing alike, it looks up the
 * item's BrickPositionInfo from the BrickRecyclerView, using a new default one when none is found.
 * It wraps that in a DecorationInfo and lets updateDecoration fill it in. getItemOffsets turns the
 * result into item insets, and onDraw paints its rectangles before the children are drawn. The
 * parent must be a BrickRecyclerView and every holder an AbstractBrickHolder, or the casts throw
 * ClassCastException.
 */
package yang.brickfw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class BrickRecyclerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single Paint is reused for every rectangle; only its colour changes per item.
     */
    Paint paint = new Paint();

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        AbstractBrickHolder holder = (AbstractBrickHolder) parent.getChildViewHolder(view);
        BrickPositionInfo positionInfo = ((BrickRecyclerView) parent).getBrickPosition(holder);
        // A default position keeps updateDecoration from ever receiving null.
        if (null == positionInfo) {
            positionInfo = new BrickPositionInfo();
        }
        DecorationInfo decoration = new DecorationInfo(positionInfo);
        IDecoration iDecoration;
        // When both the holder and the view implement IDecoration, the holder wins.
        if (holder instanceof IDecoration) {
            iDecoration = (IDecoration) holder;
        } else if (view instanceof IDecoration) {
            iDecoration = (IDecoration) view;
        } else {
            iDecoration = null;
        }
        // Without an IDecoration, outRect keeps whatever super.getItemOffsets set.
        if (null != iDecoration) {
            iDecoration.updateDecoration(decoration);
            outRect.set(decoration.getLeftPadding(), decoration.getTopPadding(), decoration.getRightPadding(), decoration.getBottomPadding());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        draw(c, parent);
    }

    private void draw(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (null == view) {
                continue;
            }
            AbstractBrickHolder holder = (AbstractBrickHolder) parent.getChildViewHolder(view);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            BrickPositionInfo positionInfo = ((BrickRecyclerView) parent).getBrickPosition(holder);
            if (null == positionInfo) {
                positionInfo = new BrickPositionInfo();
            }
            // Arguments run left, right, top, bottom, not Rect order. Each edge is pushed outward
            // by its margin: a view left of 100 with leftMargin 8 gives 92, so rectangles can
            // cover the margin area.
            DecorationInfo decoration = new DecorationInfo(view.getLeft() - params.leftMargin,
                    view.getRight() + params.rightMargin,
                    view.getTop() - params.topMargin,
                    view.getBottom() + params.bottomMargin,
                    positionInfo);
            IDecoration iDecoration;
            if (holder instanceof IDecoration) {
                iDecoration = (IDecoration) holder;
            } else if (view instanceof IDecoration) {
                iDecoration = (IDecoration) view;
            } else {
                iDecoration = null;
            }
            // Children with no IDecoration get nothing drawn.
            if (null == iDecoration) {
                continue;
            }
            iDecoration.updateDecoration(decoration);
            // Each rectangle is inset by its own margins; for example left 92 with leftMargin 4
            // starts drawing at 96.
            for (DecorationInfo.DecorationItemInfo itemInfo : decoration.getDecorationItems()) {
                paint.setColor(itemInfo.getDrawableColor());
                canvas.drawRect(itemInfo.getLeft() + itemInfo.getLeftMargin(),
                        itemInfo.getTop() + itemInfo.getTopMargin(),
                        itemInfo.getRight() - itemInfo.getRightMargin(),
                        itemInfo.getBottom() - itemInfo.getBottomMargin(), paint);
            }
        }
    }

}
