// Stands in for the app update SDK's LogWriter: where the SDK writes its log lines.
package com.yy.yyappupdate.log;

public interface LogWriter {
    void log(int priority, String tag, Object... args);
}
