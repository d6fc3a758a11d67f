package com.garvato.core.search.model;

public class SearchResultModelChannel extends BaseSearchResultModel {
    public long entCid;
    public long entScid;
    public String iconUrl;
    public String name;
    public long ssid;
    public String tpl;
}
