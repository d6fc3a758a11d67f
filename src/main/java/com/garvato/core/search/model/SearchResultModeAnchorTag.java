/*
 * Anchor tag result; here subscribe and tpl are strings, unlike the long fields of the other
 * anchor items.
 */
package com.garvato.core.search.model;

public class SearchResultModeAnchorTag extends BaseSearchResultModel {
    public int auth_state;
    public int liveOn;
    public String name;
    public String posterurl;
    public long sid;
    public long ssid;
    public String subscribe;
    public String tpl;
    public long uid;
}
