/*
 * An exception that carries an int code next to its message, so callers can branch on getErrorCode
 * instead of parsing the text.
 */
package com.tm.sdk.flow;

/**
 * A proxy start that failed, with the error code the start returns.
 */
public class ProxyException extends Exception {
	private final int errorCode;

	public ProxyException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
