// Stand-in for the mobile framework's stuck monitor MsgMonitorCallback (com.yy.mobile.stuckminor.base).
package com.yy.mobile.stuckminor.base;

/** Told about each message the main looper ran. */
public interface MsgMonitorCallback {
    void onMsgTime(long msgTime);

    void onMsgMeasured(MsgStat msgStat);
}
