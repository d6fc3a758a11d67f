/*
 * A title row that overrides every doHandler to store its argument and return itself, so the calls
 * can be chained while building one header.
 */
package com.garvato.core.search.model;

import org.json.JSONObject;

/**
 * A title row of the search results: its text, whether it offers "more", and where "more" goes:
 * the recommend request (jsonObject) when there is one, else the tab targetTab.
 */
public class SearchResultModelTitle extends BaseSearchResultModel {
    public String title;
    public boolean isShowMore;
    public JSONObject jsonObject;
    public int targetTab;

    @Override
    public BaseSearchResultModel doHandler(String text) {
        title = text;
        return this;
    }

    @Override
    public BaseSearchResultModel doHandler(boolean more) {
        isShowMore = more;
        return this;
    }

    @Override
    public BaseSearchResultModel doHandler(JSONObject json) {
        jsonObject = json;
        return this;
    }

    @Override
    public BaseSearchResultModel doHandler(int tab) {
        targetTab = tab;
        return this;
    }
}
