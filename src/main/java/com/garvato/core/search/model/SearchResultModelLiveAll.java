package com.garvato.core.search.model;

public class SearchResultModelLiveAll extends BaseSearchResultModel {
    public boolean sid;
    public long ssid;
    public String tpl;
    public long uid;
    public String channelName;
    public boolean cid;
    public String owner_name;
    public String posterurl;
    public String watchCount;
}
