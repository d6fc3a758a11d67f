// Stand-in for the mobile framework's stuck monitor MsgStat (com.yy.mobile.stuckminor.base): the measurement of one main-thread message.
package com.yy.mobile.stuckminor.base;

/** One message the main looper ran: its handler, callback, what, and how long it took. */
public class MsgStat {

    private final String target;
    private final String callback;
    private final String msgId;
    private final long costTime;
    private final long cpuTime;

    public MsgStat(String target, String callback, String msgId, long costTime, long cpuTime) {
        this.target = target;
        this.callback = callback;
        this.msgId = msgId;
        this.costTime = costTime;
        this.cpuTime = cpuTime;
    }

    public String getTarget() {
        return target;
    }

    public String getCallback() {
        return callback;
    }

    public String getMsgId() {
        return msgId;
    }

    /** Wall time in ms. */
    public long getCostTime() {
        return costTime;
    }

    /** Main-thread CPU time in ms. */
    public long getCpuTime() {
        return cpuTime;
    }

    @Override
    public String toString() {
        return "MsgStat{target=" + target + ", callback=" + callback + ", what=" + msgId + ", cost=" + costTime
                + "ms, cpu=" + cpuTime + "ms}";
    }
}
