/*
 * Keeps one shared room object, created lazily by getInstance, that holds a mic-enabled flag and
 * registers itself with NotificationCenter when it is constructed.
 */
package com.yy.core.channel;

import com.yy.common.notification.NotificationCenter;

public class ChannelRoomCore implements IChannelRoomCore {
	private boolean micEnabled = false;

	private ChannelRoomCore() {
		// The constructor is private and runs only from getInstance while no instance exists yet.
		NotificationCenter.INSTANCE.addObserver(this);
	}

	private static IChannelRoomCore instance;

	/**
	 * 获取 实例化类
	 */
	public static IChannelRoomCore getInstance() {
		if (instance == null) {
			instance = new ChannelRoomCore();
		}
		return instance;
	}

	@Override
	public void setMicEnabled(boolean enabled) {
		this.micEnabled = enabled;
	}

	@Override
	public boolean isMicEnabled() {
		return micEnabled;
	}

}
