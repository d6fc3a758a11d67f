package com.yy.mobile.util;

/**
 * The channel of {@link ChannelUtils}, asked for under another name.
 */
public class ChannelSourceUtils extends ChannelUtils {
}
