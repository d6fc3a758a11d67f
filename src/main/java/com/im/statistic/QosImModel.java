/*
 * An immutable QoS sample that holds its key, success flag and duration as given. Its
 * package-private constructor limits creation to this package, as in ImStatisticHttpMgr.
 */
package com.im.statistic;

public class QosImModel implements IQosImModel{
	private String key;
	private boolean success;
	private long duration;
	
	QosImModel(String key,boolean success,long duration){
		this.key = key;
		this.success = success;
		this.duration = duration;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	@Override
	public long getDuration() {
		return duration;
	}

}
