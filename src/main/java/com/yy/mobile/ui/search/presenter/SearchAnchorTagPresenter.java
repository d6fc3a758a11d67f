/*
 * Presenter for anchor-tag search: search hands the query to the search core, and the results come
 * back through showResults. That method puts any prefix rows first, caches the combined list under
 * the search type and pushes it to the view. It keeps result models as they are, without the
 * pairing the game presenter does.
 */
package com.yy.mobile.ui.search.presenter;

import com.yy.mobile.ui.search.view.ISearchGameView;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreManager;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.search.model.BaseSearchResultModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchAnchorTagPresenter implements ISearchGamePresenter {
	ISearchGameView view;
	
	public SearchAnchorTagPresenter(ISearchGameView view) {
		this.view = view;
	}
	
	@Override
	public void showResults(List<BaseSearchResultModel> results, List<BaseSearchResultModel> prefixResults, Map<Integer, 
			List<BaseSearchResultModel>> list, int searchType) {
		List<BaseSearchResultModel> models = new ArrayList<BaseSearchResultModel>();
		// With empty results neither the cache map nor the view is touched.
		if(!StringUtils2.isEmpty(results)) {
			models.addAll(results);
			List actualModels = new ArrayList();
			// With no prefix rows the list holds only the results; with them, e.g. 1 header and 3
			// results give 4 rows, header first.
			if(StringUtils2.isEmpty(prefixResults)) {
				actualModels.addAll(models);
				list.put(searchType, actualModels);
				view.showGameResults(actualModels);
			}
			else {
				actualModels.addAll(prefixResults);
				actualModels.addAll(models);
				list.put(searchType, actualModels);
				view.showGameResults(actualModels);
			}
		}
	}
	
	@Override
	public void search(String keyword, int searchType, String sourceName, String extra) {
		CoreManager.getCore(ISearchCore.class).searchWithParams(keyword, searchType, sourceName, extra);
	}
	
}
