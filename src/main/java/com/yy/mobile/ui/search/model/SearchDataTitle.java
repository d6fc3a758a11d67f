/*
 * Section header in the result list; expanded and hasMore both start false.
 */
package com.yy.mobile.ui.search.model;

/**
 * 标题数据
 */
public class SearchDataTitle implements SearchData {
    public String text;
    public Boolean expanded = false;
    public boolean hasMore = false;
}
