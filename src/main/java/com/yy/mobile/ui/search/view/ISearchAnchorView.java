/*
 * Lets a view receive a list of anchor search results to show.
 */
package com.yy.mobile.ui.search.view;

import com.garvato.core.search.model.BaseSearchResultModel;

import java.util.List;

public interface ISearchAnchorView {

    void showAnchorResults(List<BaseSearchResultModel> results);

}
