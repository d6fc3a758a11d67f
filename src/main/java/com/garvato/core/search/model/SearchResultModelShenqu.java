/*
 * Holds the same fields as the replay item: names, play and poster urls, ids, time and watch
 * count.
 */
package com.garvato.core.search.model;

public class SearchResultModelShenqu extends BaseSearchResultModel {
    public String name;
    public String owner_name;
    public String playurl;
    public String posterurl;
    public long publishtime;
    public String resid;
    public String uid;
    public long watchCount;
}
