/*
 * Plain holder for a close flag, category ids, a version string and a channel name, with every
 * field public and no logic.
 */
package com.yy.core.config.model;

import java.util.Arrays;

public class ChannelPutBean {

    public int close;

    public long[] categoryIds;

    public String version;

    public String channelName;

    @Override
    public String toString() {
        // Arrays.toString prints the ids as values, and prints "null" when the array is unset.
        return "ChannelPutBean{" +
                "close=" + close +
                ", categoryIds=" + Arrays.toString(categoryIds) +
                ", version='" + version + '\'' +
                ", channelName='" + channelName + '\'' +
                '}';
    }
}
