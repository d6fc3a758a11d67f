/*
 * Live result with ids kept as strings and a numeric watch count, filled by name from its doc.
 */
package com.garvato.core.search.model;

public class SearchResultModelLiveAll extends BaseSearchResultModel {
    public String sid;
    public String ssid;
    public String tpl;
    public String uid;
    public String channelName;
    public String cid;
    public String owner_name;
    public String posterurl;
    public long watchCount;
}
