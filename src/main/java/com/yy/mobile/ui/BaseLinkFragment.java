package com.yy.mobile.ui;

import com.yy.mobile.ui.widget.pager.IPagerPosition;

/**
 * The base of the main app's pager pages: a {@link BaseFragment} that shows its status through
 * {@link IDataStatus} and follows its pager's selection.
 */
public class BaseLinkFragment extends BaseFragment implements IDataStatus, IPagerPosition {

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
