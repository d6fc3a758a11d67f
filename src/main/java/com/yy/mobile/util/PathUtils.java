package com.yy.mobile.util;

/**
 * The file helpers of {@link FileUtils}, asked for under another name.
 */
public class PathUtils extends FileUtils {
}
