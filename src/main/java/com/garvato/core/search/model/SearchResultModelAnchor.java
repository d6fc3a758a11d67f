/*
 * Anchor result filled by name from its doc; liveOn and siteLiveOn are ints, so a missing key
 * reads as 0.
 */
package com.garvato.core.search.model;

public class SearchResultModelAnchor extends BaseSearchResultModel {
    public long entLiveSid;
    public long entLiveSsid;
    public int liveOn;
    public int siteLiveOn;
    public String starAnchor;
    public long uid;
    public int auth_state;
    public String headurl;
    public String name;
    public String subscribe;
    public long tpl;
}
