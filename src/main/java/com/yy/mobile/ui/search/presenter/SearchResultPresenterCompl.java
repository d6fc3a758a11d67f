/*
 * Result-screen presenter: it inherits all navigation from SearchPresenterCompl and forwards
 * search, next-page and empty-view requests directly to the result view. That same view also
 * serves as the base view.
 */
package com.yy.mobile.ui.search.presenter;

import com.yy.mobile.ui.search.view.ISearchResultView;

public class SearchResultPresenterCompl extends SearchPresenterCompl implements ISearchResultPresenter {
	ISearchResultView resultView;
	
	public SearchResultPresenterCompl(ISearchResultView view) {
		super(view);
		// The same object is kept twice, as base view and result view, so the result callbacks
		// need no cast.
		this.resultView = view;
	}
	
	@Override
	public void doSearch() {
		resultView.onDoSearch();
	}
	
	@Override
	public void doSearchMorePage(String keyword, int searchType, String sourceName, String extra) {
		resultView.onDoSearchMorePage(keyword, searchType, sourceName, extra);
	}
	
	@Override
	public void showEmptyView() {
		resultView.onShowEmptyView();
	}

}
