/*
 * Alert in the PROTOCOL category identified by a max/min message type pair. For types 3 and 7 the
 * detail key is "3:7", and the parameter text gains "maxType:3,minType:7".
 */
package com.garvato.core.alertmonitor;

import org.json.JSONException;

public class ProtocolAlertEvent extends AlertEvent {
	private final int maxType;
	private final int minType;

	public ProtocolAlertEvent(int maxType, int minType, AlertEventErrorType errorType) {
		super(AlertEventType.PROTOCOL, errorType);
		this.maxType = maxType;
		this.minType = minType;
	}

	@Override
	protected void appendDetails(StringBuilder builder) throws JSONException {
		int pos = (builder.length() > 0) ? builder.length() - 1 : -1;
		if (pos != -1 && builder.charAt(pos) != ',') {
			builder.append(",");
		}
		builder.append("maxType").append(":").append(maxType).append(",");
		builder.append("minType").append(":").append(minType);
	}

	@Override
	public String getDetailKey() {
		return String.valueOf(maxType) + ":" + String.valueOf(minType);
	}
}
