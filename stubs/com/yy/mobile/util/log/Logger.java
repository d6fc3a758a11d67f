// Stands in for the mobile logging library's Logger: the same logger as Logger2 under another name.
package com.yy.mobile.util.log;

public class Logger extends Logger2 {
}
