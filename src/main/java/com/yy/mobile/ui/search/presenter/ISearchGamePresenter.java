/*
 * Contract for presenters that start a search and later turn its result models into the rows a
 * game-style view shows.
 */
package com.yy.mobile.ui.search.presenter;

import com.garvato.core.search.model.BaseSearchResultModel;

import java.util.List;
import java.util.Map;

public interface ISearchGamePresenter {
	
	void search(String keyword, int searchType, String sourceName, String extra); 
	
	/**
	 * The list map is a cache keyed by search type that the shown implementations fill with the
	 * final rows.
	 */
	void showResults(List<BaseSearchResultModel> results, List<BaseSearchResultModel> prefixResults, Map<Integer, List<BaseSearchResultModel>> list, int searchType);
	
}
