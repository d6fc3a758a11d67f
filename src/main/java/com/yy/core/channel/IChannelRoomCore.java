/*
 * Declares a setter and a getter for the microphone-enabled flag.
 */
package com.yy.core.channel;

public interface IChannelRoomCore {
	public void setMicEnabled(boolean enabled);

	public boolean isMicEnabled();
}
