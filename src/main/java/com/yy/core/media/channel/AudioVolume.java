/*
 * Records one user's volume level together with the time it was updated, using plain getters and
 * setters with no validation.
 */
package com.yy.core.media.channel;

/**
 * Audio volume in Mic
 */
public class AudioVolume {
	
	private long uid;
	private int volume;
	private long updateTime;		//update timestamp
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public int getVolume() {
		return volume;
	}
	public void setVolume(int volume) {
		this.volume = volume;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	@Override
	public String toString() {
		return "AudioVolume{" +
				"uid=" + uid + 
				", volume=" + volume + 
				", updateTime=" + updateTime +
				"}";
	}
}
