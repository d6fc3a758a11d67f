package com.garvato.core.search.model;

public class SearchResultModelChannelShouExplicit {
    public String channelId;
    public String channelLogo;
    public String channelName;
    public long topSid;
}
