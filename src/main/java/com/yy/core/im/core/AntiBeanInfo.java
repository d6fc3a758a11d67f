package com.yy.core.im.core;

/**
 * 展示视频时，视频是否防盗链
 */
public class AntiBeanInfo {
    /**
     * 限制时长
     */
    public long maxDuration;

    /**
     * 本次的有效时长
     */
    public long effectiveDuration;

    /**
     * Fields are public and unchecked; both durations default to 0 and msg to null until set.
     */
    public String msg;
}
