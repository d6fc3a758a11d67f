/*
 * Lets a view receive a list of game search results to show.
 */
package com.yy.mobile.ui.search.view;

import com.garvato.core.search.model.BaseSearchResultModel;

import java.util.List;

public interface ISearchGameView {

    void showGameResults(List<BaseSearchResultModel> results);

}
