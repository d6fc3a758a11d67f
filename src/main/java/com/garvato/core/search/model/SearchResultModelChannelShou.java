/*
 * Channel result with a string id, logo, name and online count, and a numeric topSid.
 */
package com.garvato.core.search.model;

public class SearchResultModelChannelShou extends BaseSearchResultModel {
    public String channelId;
    public String channelLogo;
    public String channelName;
    public String onlineUserNum;
    public long topSid;
}
