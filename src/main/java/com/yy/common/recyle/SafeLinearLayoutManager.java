/*
 * Linear layout manager that logs an IndexOutOfBoundsException from a layout pass instead of
 * letting it crash the app.
 */
package com.yy.common.recyle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yy.common.mLog.MLog;

/**
 * A LinearLayoutManager that survives the adapter changing under a running layout: the
 * "inconsistency detected" error RecyclerView throws then is logged and the layout skipped.
 */
public class SafeLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "SafeLinearLayoutManager";

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MLog.error(TAG, "onLayoutChildren", e);
        }
    }
}
