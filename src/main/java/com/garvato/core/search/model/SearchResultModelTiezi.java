/*
 * Holds threadName, tiebaName, a url and a createTime, all read from its doc.
 */
package com.garvato.core.search.model;

public class SearchResultModelTiezi extends BaseSearchResultModel {
    public long createTime;
    public String threadName;
    public String tiebaName;
    public String url;
}
