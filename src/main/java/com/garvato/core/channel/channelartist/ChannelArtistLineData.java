/*
 * One display row: item holds a ChannelArtistBannerList for Banner rows or a ChannelArtistData for
 * JOIN rows.
 */
package com.garvato.core.channel.channelartist;

/**
 * 直播间主播入住banner data
 */
public class ChannelArtistLineData {
    public Object item;
    public ChannelArtistItemType itemType;

    public enum ChannelArtistItemType {
        ChannelArtist_Banner,
        ChannelArtist_JOIN
    }
}
