// Stands in for the mobile logging library's LogUtil: the same logger as Logger2 under another name.
package com.yy.mobile.util.log;

public class LogUtil extends Logger2 {
}
