/*
 * Data holder for a related-anchor search item; every field is a public String, including the
 * channel and sub-channel ids.
 */
package com.yy.mobile.ui.search.model;

/**
 * 相关主播
 */
public class SearchDataAnchorRelative implements SearchData {
    public String imageUrl, description, anchorName;
    public String anchorAvatar;
    public String tagText, tagColor, jumpUrl, trace, titleText,
            subtitle, subChannelId, extra, extraUrl, gameIcon, gameName, channelId, channelNameText;
}
