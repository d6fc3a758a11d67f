/*
 * Exposes two getters and nothing else, so the presenter needs no Android type beyond Activity.
 */
package com.yy.mobile.ui.search.view;

import android.app.Activity;

/**
 * A search page, as its presenter sees it: the activity it opens other pages from and the kind of
 * search it shows.
 */
public interface ISearchView {

    Activity getActivity();

    int onGetSearchType();
}
