/*
 * Plain data holder pairing a tab page id with that tab's total item count.
 */
package com.garvato.core.search.model.gson;

public class SearchResultTabPageInfo {
    /**
     *tab页的id
     */
    public long tabPageId;
    /**
     * tab页的信息总条数
     */
    public long tabPageSize;
}
