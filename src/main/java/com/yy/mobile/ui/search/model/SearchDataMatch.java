/*
 * Holds the state of one search request: keyword, source, paging position, result totals and
 * request identifiers, all public and mutable.
 */
package com.yy.mobile.ui.search.model;

/**
 * 用于搜索的一些数据组合
 */
public class SearchDataMatch implements SearchData {
    public String keyword, sourceName;
    public long offset = 0;
    public long totalCount = 0;
    public long timestamp;
    public boolean hasMore;
    public int matchType;
    public int pageIndex, pageSize;
    public String requestId;
    public String queryId;
}
