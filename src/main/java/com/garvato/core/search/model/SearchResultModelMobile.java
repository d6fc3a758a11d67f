package com.garvato.core.search.model;

public class SearchResultModelMobile extends BaseSearchResultModel {
    public boolean cid;
    public long uid;
    public String name;
    public String owner_name;
    public String posterurl;
    public boolean sid;
    public int source;
    public long ssid;
    public String watchCount;
}
