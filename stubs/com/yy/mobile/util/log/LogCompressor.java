// Stands in for the mobile logging library's LogCompressor: the log packer LogManager under another name.
package com.yy.mobile.util.log;

public class LogCompressor extends LogManager {
}
