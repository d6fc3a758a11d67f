/*
 * Configures ItemTouchHelper for drag-only reordering: grids may drag in four directions and other
 * layouts only vertically, swipes are off, and long press starts no drag, so drags begin only
 * through explicit calls on the helper. Moves are allowed only between items of the same view type
 * and are forwarded to the adapter when it implements OnItemMoveListener. View holders
 * implementing OnDragVHListener are told when a drag starts and ends.
 */
package com.yy.peiwan.baseui.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // StaggeredGridLayoutManager is checked separately because it is not a GridLayoutManager
        // subclass.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        // Zero swipe flags, together with isItemViewSwipeEnabled returning false, leaves onSwiped
        // nothing to do.
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * onMove是RecyclerView提供的，会自动调用，里面调用了{@link OnItemMoveListener#onItemMove(int, int)}方法，让我们的适配器来刷新界面。
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing mixed view types keeps each item among its own kind; e.g. a type 2 item dragged
        // over a type 1 item does not move.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returns true even when the adapter does not listen, so ItemTouchHelper treats the move
        // as done.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // With swipes disabled, any non-idle state here is a drag.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof OnDragVHListener) {
                ((OnDragVHListener) viewHolder).onDragStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs once the interaction is over, so this pairs with the onDragStart call
        // above.
        if (viewHolder instanceof OnDragVHListener) {
            ((OnDragVHListener) viewHolder).onDragEnd();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
