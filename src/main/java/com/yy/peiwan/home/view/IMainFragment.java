/*
 * View contract used by MainPresenter: react to page changes, find or scroll to an index in a
 * RecyclerView, and toggle item visibility and loading.
 */
package com.yy.peiwan.home.view;

import android.support.v7.widget.RecyclerView;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface IMainFragment extends PresenterView {

    public void onPageChanged(int index);

    public int findPosition(RecyclerView recyclerView, int index);

    public void scrollToIndex(RecyclerView recyclerView, int index);

    public void setItemVisible(int index, boolean visible);

    void setLoading(boolean loading);

}
