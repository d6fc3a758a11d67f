/*
 * Base page for PagerSelectedAdapter: it keeps the index given by setPosition and flips the public
 * selected flag on select and deselect. The other callbacks are empty hooks for subclasses.
 */
package com.yy.peiwan.baseui.widget.pager;

import android.os.Bundle;

import com.yy.peiwan.baseui.BaseMainFragment;

public class PagerFragment extends BaseMainFragment implements IPagerPosition {
    /**
     * Stays -1 until an adapter assigns an index.
     */
    private int position = -1;

    public boolean selected = false;

    public PagerFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onPageSelected(int pos) {
        selected = true;
    }

    @Override
    public void onPageDeselected(int pos) {
        selected = false;
    }

    @Override
    public void onPageInitialized(int pos) {
    }

    @Override
    public void onRestored() {

    }

    protected void onPageReset() {

    }
}
