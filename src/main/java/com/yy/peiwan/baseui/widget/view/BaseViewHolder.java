/*
 * A RecyclerView holder that caches child views by id in a SparseArray created on first lookup, so
 * each found id is searched only once per holder. getView casts to the caller's type unchecked. It
 * also keeps the item view's context.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> viewCache;
    private Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public Context getContext2() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        if (viewCache == null) {
            viewCache = new SparseArray<>();
        }
        View findView = viewCache.get(id);
        if (findView == null) {
            findView = itemView.findViewById(id);
            // A missing id stores null, which the next call treats as a miss and searches again.
            viewCache.put(id, findView);
        }
        return (T) findView;
    }
}
