package com.garvato.core.search.model;

import org.json.JSONArray;

public class SearchResultModelTopic {
    public boolean isFromMixTab;
    public String name;
    public String titles;
    public String topic_icon;
    public String watchCount;
    public int work_count;

    public BaseSearchResultModel doHandler(JSONArray arg0) {
        return null;
    }
}
