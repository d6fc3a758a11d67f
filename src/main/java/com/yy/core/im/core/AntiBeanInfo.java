package com.yy.core.im.core;

/**
 * A span of messages that an anti-harassment check marked: from startTime to endTime, with its text (content).
 */
public class AntiBeanInfo {
    public long startTime;
    public long endTime;
    public String content;
}
