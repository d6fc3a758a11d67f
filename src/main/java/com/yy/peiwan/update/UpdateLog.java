/*
 * Forwards the update library's log calls to MLog.info, unchanged in priority, tag and arguments.
 */
package com.yy.peiwan.update;

import com.yy.common.mLog.MLog;
import com.yy.yyappupdate.log.LogWriter;

public class UpdateLog implements LogWriter {
    @Override
    public void log(int priority, String tag, Object... args) {
        MLog.info(priority, tag, args);
    }
}
