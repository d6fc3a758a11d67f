// Stands in for the mobile logging library's AppLog: the same logger as Logger2 under another name.
package com.yy.mobile.util.log;

public class AppLog extends Logger2 {
}
