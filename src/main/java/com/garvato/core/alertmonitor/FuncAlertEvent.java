/*
 * Alert in the FUNCTION category that records which feature failed. The feature's name is both the
 * detail key and the "function:NAME" field added to the parameter string.
 */
package com.garvato.core.alertmonitor;

import org.json.JSONException;

public class FuncAlertEvent extends AlertEvent {
	private UgcFunction function;

	public FuncAlertEvent(UgcFunction function, AlertEventErrorType errorType) {
		super(AlertEventType.FUNCTION, errorType);
		this.function = function;
	}

	@Override
	protected void appendDetails(StringBuilder builder) throws JSONException {
		// A comma is added only when the builder is non-empty and does not already end in one.
		// After toParamString's prefix, nothing is added.
		int pos = (builder.length() > 0) ? builder.length() - 1 : -1;
		if (pos != -1 && builder.charAt(pos) != ',') {
			builder.append(",");
		}
		builder.append("function").append(":").append(function.name());
	}

    @Override
    public String getDetailKey() {
        return function.name();
    }

    public static enum UgcFunction {
		RECORD_VIDEO,
		PLAY_VIDEO,
		PRIVATE_MSG,
		UPLOAD_VIDEO,
		EDIT_VIDEO,
		RECORD_AUDIO,
        UPLOAD_LOG
	}
}
