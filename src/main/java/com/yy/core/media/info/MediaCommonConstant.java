/*
 * Shared integer markers: -1 for an invalid value, 0 for a default.
 */
package com.yy.core.media.info;

/**
 * 模块公共属性
 */
public class MediaCommonConstant {

	/** 非法值 */
	public static final int INVALID_VALUE = -1;
	public static final int DEFAULT_VALUE = 0;
}
