// Stands in for the mobile logging library's LogPathListener: handed the path of the current log file.
package com.yy.mobile.util.log;

public interface LogPathListener {

    void onLogPath(String logPath);
}
