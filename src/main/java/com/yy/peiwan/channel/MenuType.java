package com.yy.peiwan.channel;

/**
 * Which menu of the channel screen IChannelUIClient.showMenu shows or hides.
 */
public enum MenuType {
}
