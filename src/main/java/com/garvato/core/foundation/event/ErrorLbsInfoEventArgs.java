/*
 * Immutable event payload for an error: a numeric code, a message and a byte-sized type, each set
 * once in the constructor and read through getters.
 */
package com.garvato.core.foundation.event;

public final class ErrorLbsInfoEventArgs{
	private final int errorCode;
	private final String errorMessage;
	private final byte errorType;

	public ErrorLbsInfoEventArgs(int errorCode, String errorMessage,byte errorType) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorType = errorType;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public byte getErrorType(){
		return errorType;
	}
}
