// Stands in for the mobile logging library's LogHelper: the same logger as Logger2 under another name.
package com.yy.mobile.util.log;

public class LogHelper extends Logger2 {
}
