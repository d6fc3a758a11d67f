/*
 * A channel result subclass that declares channelId, channelLogo, channelName and topSid itself.
 */
package com.garvato.core.search.model;

public class SearchResultModelChannelShouExplicit extends SearchResultModelChannelShou {
    public String channelId;
    public String channelLogo;
    public String channelName;
    public long topSid;
}
