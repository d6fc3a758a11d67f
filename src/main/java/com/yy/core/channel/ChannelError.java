/*
 * Holds integer error codes as public constants. One run goes from 0 to 22 and is built as offsets
 * from ERROR_CODE_0. A second group is fixed literals: 200 and 401 to 406.
 */
package com.yy.core.channel;

public class ChannelError {
	/**
	 * Each code from 1 to 22 is this base plus an offset, so changing the base shifts the whole
	 * run; for example ERROR_CODE_5 is 0 + 5 = 5.
	 */
	public static final int ERROR_CODE_0 = 0;
	public static final int ERROR_CODE_1 = ERROR_CODE_0 + 1;
	public static final int ERROR_CODE_2 = ERROR_CODE_0 + 2;
	public static final int ERROR_CODE_3 = ERROR_CODE_0 + 3;
	public static final int ERROR_CODE_4 = ERROR_CODE_0 + 4;
	public static final int ERROR_CODE_5 = ERROR_CODE_0 + 5;
	public static final int ERROR_CODE_6 = ERROR_CODE_0 + 6;
	public static final int ERROR_CODE_7 = ERROR_CODE_0 + 7;
	public static final int ERROR_CODE_8 = ERROR_CODE_0 + 8;
	public static final int ERROR_CODE_9 = ERROR_CODE_0 + 9;
	public static final int ERROR_CODE_10 = ERROR_CODE_0 + 10;
	public static final int ERROR_CODE_11 = ERROR_CODE_0 + 11;
	public static final int ERROR_CODE_12 = ERROR_CODE_0 + 12;
	/**
	 * This evaluates to 11, the same value as ERROR_CODE_11, so one switch cannot use both as case
	 * labels.
	 */
	public static final int ERROR_CODE_11_DUP = ERROR_CODE_0 + 11;
	public static final int ERROR_CODE_14 = ERROR_CODE_0 + 14;
	public static final int ERROR_CODE_15 = ERROR_CODE_0 + 15;
	public static final int ERROR_CODE_16 = ERROR_CODE_0 + 16;
	public static final int ERROR_CODE_17 = ERROR_CODE_0 + 17;
	public static final int ERROR_CODE_18 = ERROR_CODE_0 + 18;
	public static final int ERROR_CODE_19 = ERROR_CODE_0 + 19;
	public static final int ERROR_CODE_20 = ERROR_CODE_0 + 20;

	public static final int ERROR_CODE_21 = ERROR_CODE_0 + 21;
	public static final int ERROR_CODE_22 = ERROR_CODE_0 + 22;
	/**
	 * These values are literals and do not move with ERROR_CODE_0.
	 */
	public static final int ERROR_CODE_200 = 200;
	public static final int ERROR_CODE_401 = 401;
	public static final int ERROR_CODE_403 = 403;
	public static final int ERROR_CODE_404 = 404;
	public static final int ERROR_CODE_405 = 405;
	public static final int ERROR_CODE_406 = 406;
}
