/*
 * Extends ISearchView, so a result page also gives the presenter its activity and search type.
 */
package com.yy.mobile.ui.search.view;

/**
 * A page of search results: searches again, loads the next page, or shows that nothing was found.
 */
public interface ISearchResultView extends ISearchView {

    void onDoSearch();

    void onDoSearchMorePage(String keyword, int searchType, String sourceName, String extra);

    void onShowEmptyView();
}
