// Stands in for the mobile logging library's YLog: the same logger as Logger2 under another name.
package com.yy.mobile.util.log;

public class YLog extends Logger2 {
}
