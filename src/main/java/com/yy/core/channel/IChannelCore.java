/*
 * Declares channel operations: join by id, leave, send text, and read info, user role and state.
 */
package com.yy.core.channel;

public interface IChannelCore {

	public void joinChannel(long channelId);

	public void leaveChannel();

	public void sendTextMessage(String message);

	public ChannelInfo getChannelInfo();

	public int getUserRole(int uid);

	public ChannelState getChannelState();
}
