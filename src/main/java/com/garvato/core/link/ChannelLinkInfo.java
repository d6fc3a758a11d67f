package com.garvato.core.link;

/**
 * The link to a channel that a channel-link core is handed (IChannelLinkCore.setChannelLinkInfo).
 */
public class ChannelLinkInfo {
}
