// Stands in for the mobile logging library's MLog: the same logger as Logger2 under another name.
package com.yy.mobile.util.log;

public class MLog extends Logger2 {
}
