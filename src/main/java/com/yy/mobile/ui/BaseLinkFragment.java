/*
 * Base fragment that adds thin helpers over the base fragment's activity and login checks. It also
 * tracks whether its pager page is selected: onSelected sets isSelected and onUnSelected clears
 * it.
 */
package com.yy.mobile.ui;

import com.yy.mobile.ui.widget.pager.IPagerPosition;

/**
 * The base of the main app's pager pages: a page fragment without a presenter (the second app's
 * MVP fragments build on it with their own createPresenter) that shows its status through
 * {@link IDataStatus} and follows its pager's selection.
 */
public class BaseLinkFragment extends com.yy.mobile.ui.widget.BaseFragment implements IDataStatus, IPagerPosition {

    /**
     * False until the pager first calls onSelected; subclasses read it to tell whether their page
     * is the current one.
     */
    protected boolean isSelected = false;

    // --- the host and the fragments around this one, as BaseLinkDialogFragment gives them ---

    /** Whether the host activity is there and neither finishing nor destroyed. */
    protected boolean isActivityAlive() {
        return checkActivityValid();
    }

    public boolean isLoggedIn() {
        return isLogined();
    }

    /** Unchecked cast: clazz only fixes the type parameter. */
    @SuppressWarnings("unchecked")
    public <T> T findChildFragmentById(int resId, Class<T> clazz) {
        // Returns null when no fragment has that id; a wrong clazz only fails with a
        // ClassCastException where the result is used.
        return (T) getChildFragmentManager().findFragmentById(resId);
    }

    @SuppressWarnings("unchecked")
    public <T> T getHostActivity(Class<T> clazz) {
        // getActivity returns null while the fragment is not attached, and so does this.
        return (T) getActivity();
    }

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
