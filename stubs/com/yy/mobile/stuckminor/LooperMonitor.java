// Stand-in for the mobile framework's stuck monitor LooperMonitor (com.yy.mobile.stuckminor): times the main looper's messages.
package com.yy.mobile.stuckminor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.yy.mobile.stuckminor.base.AnrStackCallback;
import com.yy.mobile.stuckminor.base.MsgMonitorCallback;
import com.yy.mobile.stuckminor.base.MsgStat;

/**
 * Times every message of the main looper through its message log. A message still running after
 * {@link #ANR_MS} has the main thread's stack handed to the ANR callback.
 */
public final class LooperMonitor {

    public static final long ANR_MS = 5000;

    private static volatile AnrStackCallback anrCallback;
    private static volatile MsgMonitorCallback msgCallback;
    private static HandlerThread watchdog;
    private static Handler watchdogHandler;
    private static long beginAt;
    private static long beginCpu;
    private static String beginLine;

    private static final Runnable DUMP = new Runnable() {
        @Override
        public void run() {
            AnrStackCallback cb = anrCallback;
            if (cb == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement e : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append("\tat ").append(e).append('\n');
            }
            cb.onAnrStack(sb.toString());
        }
    };

    private static final Printer PRINTER = new Printer() {
        @Override
        public void println(String line) {
            if (line.startsWith(">>>>>")) {
                beginAt = SystemClock.uptimeMillis();
                beginCpu = SystemClock.currentThreadTimeMillis();
                beginLine = line;
                if (watchdogHandler != null) {
                    watchdogHandler.postDelayed(DUMP, ANR_MS);
                }
            } else if (line.startsWith("<<<<<") && beginLine != null) {
                if (watchdogHandler != null) {
                    watchdogHandler.removeCallbacks(DUMP);
                }
                long cost = SystemClock.uptimeMillis() - beginAt;
                long cpu = SystemClock.currentThreadTimeMillis() - beginCpu;
                MsgMonitorCallback cb = msgCallback;
                if (cb != null) {
                    cb.onMsgTime(cost);
                    cb.onMsgMeasured(parse(beginLine, cost, cpu));
                }
                beginLine = null;
            }
        }
    };

    private LooperMonitor() {
    }

    /** Parses ">>>>> Dispatching to Handler (target) {hash} callback: what". */
    static MsgStat parse(String line, long cost, long cpu) {
        String target = "";
        String callback = "";
        String what = "";
        int open = line.indexOf('(');
        int close = line.indexOf(')', open + 1);
        if (open >= 0 && close > open) {
            target = line.substring(open + 1, close);
            String rest = line.substring(close + 1).trim();
            int brace = rest.indexOf('}');
            if (brace >= 0) {
                rest = rest.substring(brace + 1).trim();
            }
            int colon = rest.lastIndexOf(':');
            if (colon >= 0) {
                callback = rest.substring(0, colon).trim();
                what = rest.substring(colon + 1).trim();
            } else {
                callback = rest;
            }
        }
        return new MsgStat(target, callback, what, cost, cpu);
    }

    public static synchronized void start(Context context, AnrStackCallback anr, MsgMonitorCallback msg) {
        anrCallback = anr;
        msgCallback = msg;
        if (watchdog == null) {
            watchdog = new HandlerThread("LooperMonitor");
            watchdog.start();
            watchdogHandler = new Handler(watchdog.getLooper());
        }
        Looper.getMainLooper().setMessageLogging(PRINTER);
    }

    public static void setAnrCallback(AnrStackCallback cb) {
        anrCallback = cb;
    }

    public static void setMsgCallback(MsgMonitorCallback cb) {
        msgCallback = cb;
    }

    public static synchronized void stop() {
        Looper.getMainLooper().setMessageLogging(null);
        if (watchdog != null) {
            watchdog.quit();
            watchdog = null;
            watchdogHandler = null;
        }
        beginLine = null;
    }
}
