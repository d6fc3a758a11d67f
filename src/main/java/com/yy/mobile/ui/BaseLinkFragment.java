package com.yy.mobile.ui;

import com.yy.mobile.ui.widget.pager.IPagerPosition;

/**
 * The base of the main app's pager pages: a page fragment without a presenter (the second app's
 * MVP fragments build on it with their own createPresenter) that shows its status through
 * {@link IDataStatus} and follows its pager's selection.
 */
public class BaseLinkFragment extends com.yy.mobile.ui.widget.BaseFragment implements IDataStatus, IPagerPosition {

    protected boolean isSelected = false;

    // --- pager selection ---

    @Override
    public void setPosition(int position) {
    }

    @Override
    public void onSelected(int position) {
        isSelected = true;
    }

    @Override
    public void onUnSelected(int position) {
        isSelected = false;
    }

    @Override
    public void onPageScrollComplete(int position) {
    }
}
