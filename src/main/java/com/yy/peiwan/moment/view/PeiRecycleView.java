/*
 * A RecyclerView that shows a separate empty view in place of itself when its adapter holds no
 * items. On each setAdapter call, one shared observer is moved from the old adapter to the new
 * one. Insert, remove and full-change notifications then rerun updateEmptyView, which swaps
 * visibility between the two views.
 */
package com.yy.peiwan.moment.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class PeiRecycleView extends RecyclerView{

    public PeiRecycleView(Context context) {
        super(context);
    }

    public PeiRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PeiRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View emptyView;

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering from the previous adapter keeps a replaced adapter from toggling
        // visibility later.
        Adapter oldAdapter = getAdapter();
        if(oldAdapter!=null){
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if(adapter!=null){
            adapter.registerAdapterDataObserver(observer);
        }
    }

    /**
     * Only notifications that can change the item count are handled; range changes and moves leave
     * the count as it is.
     */
    AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyView();
        }
    };

    public void setEmptyView(View emptyView){
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void updateEmptyView(){
        // Does nothing until both an empty view and an adapter are set. Example: with 0 items the
        // empty view is VISIBLE and this list GONE; with 3 items it is the other way round.
        if(emptyView!=null && getAdapter()!=null){
            boolean isEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(isEmpty?View.VISIBLE:View.GONE);
            setVisibility(isEmpty?View.GONE:View.VISIBLE);
        }
    }
}
