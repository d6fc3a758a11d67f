// Stands in for the mobile logging library's LogUtils: the same logger as Logger2 under another name.
package com.yy.mobile.util.log;

public class LogUtils extends Logger2 {
}
