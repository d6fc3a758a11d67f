package com.yy.mobile.util;

/**
 * The digests of {@link HashUtil}, asked for under another name.
 */
public class HashUtils extends HashUtil {
}
