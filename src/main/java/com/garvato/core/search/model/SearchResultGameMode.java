/*
 * Gson fills these public fields by name from a doc; JSON keys with no matching field are ignored,
 * and missing keys leave zero or null.
 */
package com.garvato.core.search.model;

/**
 * A live room found by the game search: its anchor and channel, its name, poster and template,
 * and how many have subscribed.
 */
public class SearchResultGameMode extends BaseSearchResultModel {
    public long uid;
    public long sid;
    public long ssid;
    public long tpl;
    public String name;
    public String posterurl;
    public long subscribe;
}
