/*
 * Live stream result with numeric channel ids, a play count and an int source.
 */
package com.garvato.core.search.model;

public class SearchResultModelLiving extends BaseSearchResultModel {
    public long entLiveSid;
    public long entLiveSsid;
    public long liveId;
    public String headurl;
    public String name;
    public String nickname;
    public long plays;
    public int source;
    public long tpl;
}
