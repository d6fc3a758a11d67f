package com.yy.mobile.util;

/**
 * The soft keyboard helpers of {@link KeyboardUtils}, asked for under another name.
 */
public class KeyboardUtil extends KeyboardUtils {
}
