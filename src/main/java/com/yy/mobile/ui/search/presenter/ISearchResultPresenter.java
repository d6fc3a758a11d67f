/*
 * Adds calls that trigger a search, a next-page load or the empty state; the three redeclared
 * methods keep their inherited signatures.
 */
package com.yy.mobile.ui.search.presenter;

import android.app.Activity;

public interface ISearchResultPresenter extends ISearchPresenter {
	void doSearch();
	
	void showEmptyView();
	
	void doSearchMorePage(String keyword, int searchType, String sourceName, String extra);
	
	@Override
	String getKeyword();
	
	@Override
	void setKeyword(String keyword);
	
	@Override
	Activity getActivity();
}
