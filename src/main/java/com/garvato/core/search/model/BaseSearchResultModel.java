package com.garvato.core.search.model;

import org.json.JSONObject;

public class BaseSearchResultModel {
    public boolean isFromChannelLive;
    public boolean isFromMixTab;
    public boolean isFromMobileLivingTab;
    public boolean isFromRecommend;
    public boolean isFromeAnchorTab;

    public BaseSearchResultModel doHandler(JSONObject arg0) {
        return null;
    }

    public BaseSearchResultModel doHandler(String arg0) {
        return null;
    }
}
