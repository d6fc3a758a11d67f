package com.yy.mobile.ui.search.adapter;

/**
 * The list under the search box before a search: the recommended content, shown as result rows.
 */
public class SearchHistoryAdapter extends BaseSearchResultAdapter {
}
