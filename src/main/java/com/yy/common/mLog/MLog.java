/*
 * Sends log lines to Android's Log, filtered by one shared minimum level. Every public method
 * funnels into write with a fixed level; the many aliases differ only in that level. write drops
 * calls below sLogLevel, turns the tag into text, formats the message and appends the stack trace
 * of a trailing Throwable. A setLogLevel call applies on all threads from the next log call.
 */
package com.yy.common.mLog;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Log facade of the second app's common layer. A tag is a String or any object, whose simple class
 * name is then used. A message with arguments is formatted with String.format; a Throwable given as
 * the last argument is logged with its stack trace.
 */
public class MLog {

    /**
     * These are Android's own Log priorities, so write compares levels as numbers and hands the
     * level straight to Log.println; VERBOSE is the lowest and ERROR the highest used here.
     */
    public static final int LEVEL_VERBOSE = Log.VERBOSE;
    public static final int LEVEL_DEBUG = Log.DEBUG;
    public static final int LEVEL_INFO = Log.INFO;
    public static final int LEVEL_WARN = Log.WARN;
    public static final int LEVEL_ERROR = Log.ERROR;

    /**
     * The lowest level that is written. It is volatile so a change made on one thread is seen by
     * loggers on others; the default lets every level through.
     */
    private static volatile int sLogLevel = LEVEL_VERBOSE;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    public static boolean isLogLevelAboveVerbose() {
        return sLogLevel > LEVEL_VERBOSE;
    }

    public static boolean isLogLevelAboveDebug() {
        return sLogLevel > LEVEL_DEBUG;
    }

    public static boolean isLogLevelAboveInfo() {
        return sLogLevel > LEVEL_INFO;
    }

    public static boolean isVerboseDisabled() {
        return isLogLevelAboveVerbose();
    }

    public static boolean isDebugDisabled() {
        return isLogLevelAboveDebug();
    }

    public static boolean isDebug() {
        return !isLogLevelAboveDebug();
    }

    /**
     * False only when the minimum has been set above ERROR; write then drops every call, errors
     * included.
     */
    public static boolean isLoggable() {
        return sLogLevel <= LEVEL_ERROR;
    }

    public static void verbose(Object tag, String format, Object... args) {
        write(LEVEL_VERBOSE, tag, format, args);
    }

    public static void debug(Object tag, String format, Object... args) {
        write(LEVEL_DEBUG, tag, format, args);
    }

    public static void info(Object tag, String format, Object... args) {
        write(LEVEL_INFO, tag, format, args);
    }

    public static void warn(Object tag, String format, Object... args) {
        write(LEVEL_WARN, tag, format, args);
    }

    public static void error(Object tag, String format, Object... args) {
        write(LEVEL_ERROR, tag, format, args);
    }

    /**
     * t becomes the only format argument, so write treats it as the trailing Throwable and the
     * logged text is just its stack trace after a line break.
     */
    public static void error(Object tag, Throwable t) {
        write(LEVEL_ERROR, tag, "", t);
    }

    public static void warning(Object tag, String format, Object... args) {
        warn(tag, format, args);
    }

    public static void infoFormat(Object tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void logDebug(Object tag, String format, Object... args) {
        debug(tag, format, args);
    }

    public static void logInfo(Object tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void logFormat(Object tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void log(Object tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void errorWithException(Object tag, String msg, Throwable t) {
        write(LEVEL_ERROR, tag, msg, t);
    }

    public static void errorWithThrowable(Object tag, String msg, Throwable t) {
        write(LEVEL_ERROR, tag, msg, t);
    }

    public static void logException(Object tag, String msg, Throwable t) {
        write(LEVEL_ERROR, tag, msg, t);
    }

    public static void logException(Object tag, Throwable t) {
        write(LEVEL_ERROR, tag, "", t);
    }

    public static void exception(Object tag, Throwable t) {
        write(LEVEL_ERROR, tag, "", t);
    }

    public static void logThrowable(Object tag, Throwable t) {
        write(LEVEL_ERROR, tag, "", t);
    }

    public static void printStackTrace(Object tag, Throwable t) {
        write(LEVEL_ERROR, tag, "", t);
    }

    /** Logs the message with the caller's method name, as the calling method's own trace line. */
    public static void infoWithMethod(Object tag, String method, String msg) {
        // The joined text is passed with no arguments, so write does not format it and a percent
        // sign in method or msg is logged as written.
        info(tag, method + ": " + msg);
    }

    /** Logs the message tagged with the class and method that are depth frames above this call. */
    public static void infoWithDepth(String msg, int depth) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Frame depth+1 is read, clamped to the last frame so a large depth stays inside the
        // array; e.g. depth 3 on a 10-frame stack reads frame 4, and depth 20 reads frame 9.
        int index = Math.min(depth + 1, stack.length - 1);
        StackTraceElement caller = stack[index];
        String className = caller.getClassName();
        // The tag is the class name after its last dot, so a.b.Foo becomes Foo and a nested class
        // keeps its $ part.
        info(className.substring(className.lastIndexOf('.') + 1), caller.getMethodName() + ": " + msg);
    }

    /** Logs where the caller stands: its class, method and line. */
    public static void trace(String msg) {
        infoWithDepth(msg, 3);
    }

    private static void write(int level, Object tag, String format, Object... args) {
        // The level is checked before any other work, so a dropped call costs no formatting; e.g.
        // with the minimum at WARN (5), info (4) returns here.
        if (level < sLogLevel) {
            return;
        }
        String tagText = tagOf(tag);
        String msg = format == null ? "" : format;
        Throwable t = null;
        if (args != null && args.length > 0) {
            // Only the last argument is checked. It also stays in args, so the format can still
            // refer to it, and String.format ignores arguments the format does not use.
            if (args[args.length - 1] instanceof Throwable) {
                t = (Throwable) args[args.length - 1];
            }
            // A format that does not fit its arguments, such as %d given a String, throws here;
            // the unformatted text is then logged so the caller never fails.
            try {
                msg = String.format(msg, args);
            } catch (IllegalFormatException e) {
                // the message is kept as it is written
            }
        }
        if (t != null) {
            msg = msg + '\n' + Log.getStackTraceString(t);
        }
        Log.println(level, tagText, msg);
    }

    private static String tagOf(Object tag) {
        if (tag == null) {
            return "MLog";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        // A Class tag gives that class's own simple name rather than the name Class.
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag.getClass().getSimpleName();
    }
}
