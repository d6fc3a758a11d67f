/*
 * Marks a load-more entry in the result list, holding the page to request next.
 */
package com.yy.mobile.ui.search.model;

/**
 * 更多数据
 */
public class SearchDataMore implements SearchData {
    public int nextPage;
}
