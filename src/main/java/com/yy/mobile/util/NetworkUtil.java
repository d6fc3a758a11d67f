package com.yy.mobile.util;

/**
 * The network helpers of {@link NetworkUtils}, asked for under another name.
 */
public class NetworkUtil extends NetworkUtils {
}
