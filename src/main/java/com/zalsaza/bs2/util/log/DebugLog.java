/*
 * Static logging wrapper around android.util.Log with one process-wide on/off switch, on by
 * default. Each level method prefixes its message with the thread name and id plus the file,
 * method and line of the first stack frame that is neither native nor of the Thread class.
 * logException instead builds a multi-line text from the exception's own frames.
 */
package com.zalsaza.bs2.util.log;

import android.util.Log;

public class DebugLog {
    private static boolean enabled = true;
    private static String defaultTag = "YCloudBS2DebugLog";
    private DebugLog() {
    }

    /**
     * Walks the current thread's stack and skips only native frames and frames of Thread. The
     * first remaining frame is formatted and returned; null is returned when the stack is null or
     * every frame is skipped.
     */
    private static String getCallerInfo() {
        String callerInfo = null;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements != null) {
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement stack : stackTraceElements) {
                if (stack.isNativeMethod()) {
                    continue;
                }
                if (stack.getClassName().equals(Thread.class.getName())) {
                    continue;
                }
                callerInfo = "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId()
                    + "): " + stack.getFileName() + ":" + stack.getMethodName() + ":"
                    + stack.getLineNumber() + "]";
                return callerInfo;
            }
        }
        return callerInfo;
    }

    private static String buildMessage(String msg) {
        String lineImfo = getCallerInfo();
        // With no frame info the message is logged unchanged, without the " - " separator.
        return lineImfo != null ? lineImfo + " - " + msg : msg;
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, buildMessage(msg));
        }
    }

    public static void logInfoDefault(String msg) {
        logInfo(defaultTag, msg);
    }


    public static void logVerbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, buildMessage(msg));
        }
    }


    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, buildMessage(msg));
        }
    }

    public static void logError(final String tag, final String msg) {
        if (enabled) {
            Log.e(tag, buildMessage(msg));
        }
    }

    /**
     * The first line holds the frame prefix (when available) and the exception's toString. Each
     * non-null frame of the exception then follows as "[ file:line ]", with "\r\n" between lines.
     */
    public static void logException(final String tag, final Exception e) {
        if (enabled) {
            StringBuffer sb = new StringBuffer();
            String name = getCallerInfo();
            StackTraceElement[] sts = e.getStackTrace();

            if (name != null) {
                sb.append(name + " - " +  e + "\r\n");
            } else {
                sb.append(e + "\r\n");
            }
            if (sts != null && sts.length > 0) {
                for (StackTraceElement st : sts) {
                    if (st != null) {
                        sb.append("[ " + st.getFileName() + ":" + st.getLineNumber() + " ]\r\n");
                    }
                }
            }
            Log.e(tag, sb.toString());
        }
    }

    public static void logWarn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, buildMessage(msg));
        }
    }

    /**
     * Switches every logging method of the class at once, for the whole process.
     */
    public static void setEnabled(boolean open) {
        enabled = open;
    }


}
