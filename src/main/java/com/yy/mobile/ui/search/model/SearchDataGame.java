/*
 * Public fields with no logic; whoever builds the row fills left and right.
 */
package com.yy.mobile.ui.search.model;

import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.search.model.SearchResultGameMode;

/**
 * A row of the game results: two games side by side.
 */
public class SearchDataGame extends BaseSearchResultModel implements SearchData {

    public SearchResultGameMode left;

    public SearchResultGameMode right;
}
