// Stands in for the mobile logging library's LogCompressListener: told when packing the log files ends.
package com.yy.mobile.util.log;

public interface LogCompressListener {

    void onCompressFinished(String packPath);

    void onCompressError(int errNo);
}
