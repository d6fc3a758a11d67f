/*
 * Carries a task's outcome as one int code; -1 is reserved for a task stopped by an exception,
 * which is then kept alongside, while every other code carries none.
 */
package com.zalsaza.bs2;

/**
 * Outcome of a task: 0 for success, a 401xx code for a refused or failed call, or -1 with the
 * exception that stopped it.
 */
public class Result {
	public static final int ERROR_EXCEPTION = -1;

	private final int errorCode;
	private final Exception exception;

	public Result(int errorCode) {
		this.errorCode = errorCode;
		this.exception = null;
	}

	/**
	 * The code is always ERROR_EXCEPTION here, so getErrorCode alone tells the two constructors
	 * apart.
	 */
	public Result(Exception exception) {
		this.errorCode = ERROR_EXCEPTION;
		this.exception = exception;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Exception getException() {
		return exception;
	}

	@Override
	public String toString() {
		return "Result{" + errorCode + (exception != null ? ", " + exception : "") + "}";
	}
}
