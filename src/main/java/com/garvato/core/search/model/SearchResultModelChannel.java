/*
 * Channel result whose ids and template are all kept as strings, as read from the doc.
 */
package com.garvato.core.search.model;

public class SearchResultModelChannel extends BaseSearchResultModel {
    public String entCid;
    public String entScid;
    public String iconUrl;
    public String name;
    public String ssid;
    public String tpl;
}
