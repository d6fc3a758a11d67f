/*
 * Presenter for game search: search sends the query to the search core, and showResults later
 * reshapes the returned models into rows of two games. A trailing footer is kept last, and prefix
 * rows go in front. The list is then stored under the search type and handed to the view.
 */
package com.yy.mobile.ui.search.presenter;

import com.yy.mobile.ui.search.model.SearchDataGame;
import com.yy.mobile.ui.search.view.ISearchGameView;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreManager;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.search.model.SearchResultGameMode;
import com.garvato.core.search.model.SearchResultModelFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchGamePresenter implements ISearchGamePresenter {
	ISearchGameView view;
	
	public SearchGamePresenter(ISearchGameView view) {
		this.view = view;
	}
	
	@Override
	public void showResults(List<BaseSearchResultModel> results, List<BaseSearchResultModel> prefixResults, Map<Integer, 
			List<BaseSearchResultModel>> list, int searchType) {		
		if(!StringUtils2.isEmpty(results)) {
			SearchResultModelFooter footer = null;
			// A footer is looked for only in the last slot and is removed from the caller's
			// results list, so the pairing loop sees game models alone.
			BaseSearchResultModel lastResult = results.get(results.size() - 1);
			if(lastResult instanceof SearchResultModelFooter) {
				footer = (SearchResultModelFooter)lastResult;
				results.remove(results.size() - 1);
			}
			// games are shown two per row
			List models = new ArrayList();
			// Pairs items i and i+1; with 5 games the rows are (0,1), (2,3), (4,null), so an odd
			// count leaves the last right slot null.
			for(int i = 0; i < results.size(); i += 2) {
				final SearchDataGame model = new SearchDataGame();
				// Every non-footer item must be a SearchResultGameMode, or the cast throws
				// ClassCastException.
				model.left = (SearchResultGameMode) results.get(i);
				model.right = i + 1 < results.size() ? (SearchResultGameMode) results.get(i + 1) : null;
				models.add(model);
			}
			// Appended after the pairs so the footer stays at the end of the rows.
			if(footer != null) {
				models.add(footer);
			}
			List actualModels = new ArrayList();
			// Prefix rows, when present, go before the paired rows; the same combined list is both
			// cached and shown.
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
