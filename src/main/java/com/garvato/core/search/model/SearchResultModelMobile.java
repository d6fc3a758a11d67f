/*
 * Mobile live result in which the ids are strings while source and watchCount are numbers.
 */
package com.garvato.core.search.model;

public class SearchResultModelMobile extends BaseSearchResultModel {
    public String cid;
    public String uid;
    public String name;
    public String owner_name;
    public String posterurl;
    public String sid;
    public int source;
    public String ssid;
    public long watchCount;
}
