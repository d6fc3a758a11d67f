/*
 * Same view contract as IMainFragment, except that scrollToIndex takes no RecyclerView and a
 * setRefreshEnabled switch is added.
 */
package com.yy.peiwan.home.view;

import android.support.v7.widget.RecyclerView;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface IMainFragment1 extends PresenterView {

    public void onPageChanged(int index);

    public int findPosition(RecyclerView recyclerView, int index);

    public void scrollToIndex(int index);

    public void setItemVisible(int index, boolean visible);

    void setLoading(boolean loading);
    void setRefreshEnabled(boolean enable);
}
