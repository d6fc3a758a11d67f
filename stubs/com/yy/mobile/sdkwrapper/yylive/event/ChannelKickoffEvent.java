// Stands in for the live SDK's event that the user was removed from a channel.
package com.yy.mobile.sdkwrapper.yylive.event;

public class ChannelKickoffEvent {
}
