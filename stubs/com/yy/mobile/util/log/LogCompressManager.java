// Stands in for the mobile logging library's LogCompressManager: the log packer LogManager under another name.
package com.yy.mobile.util.log;

public class LogCompressManager extends LogManager {
}
