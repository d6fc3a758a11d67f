/*
 * Extends the inherited broadcast type constants with two more values: 3 for line and 4 for code
 * rate.
 */
package com.yy.core.media.broadcast.info;

import com.yy.mobile.sdkwrapper.yylive.media.MediaTypes;

public class VideoBroadCastType extends MediaTypes.BroadCastType {
	/**
	 * 线路
	 */
	public static final int TYPE_LINE = 3;

	/**
	 * 码率
	 */
	public static final int TYPE_CODE_RATE = 4;
}
