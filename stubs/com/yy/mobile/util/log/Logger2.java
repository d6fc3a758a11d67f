// Stands in for the mobile logging library's Logger2: a small logger over android.util.Log that also appends to a log file.
package com.yy.mobile.util.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger2 {

    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;

    static final String LOG_FILE_NAME = "logs.txt";
    static final String PRE_LOG_FILE_NAME = "logs_pre.txt";

    private static volatile int sLevel = LEVEL_VERBOSE;
    private static final LogOptions sOptions = new LogOptions();
    private static final LogFileInfo sFileInfo = new LogFileInfo();
    private static Writer sWriter;

    /** Where the log files go and what they are called. */
    public static class LogOptions {
        public String logDir;
        public String logPath;
        public String logFilePath;
        public String preLogPath;
    }

    /** The current log file's name within the log directory. */
    public static class LogFileInfo {
        public String fileName = LOG_FILE_NAME;
    }

    /**
     * Sends the log to files in logDir from now on: the file of the previous session becomes
     * logs_pre.txt and a new logs.txt is started.
     */
    public static synchronized void init(String logDir) {
        closeWriter();
        File dir = new File(logDir);
        dir.mkdirs();
        File log = new File(dir, LOG_FILE_NAME);
        File pre = new File(dir, PRE_LOG_FILE_NAME);
        if (log.exists()) {
            pre.delete();
            log.renameTo(pre);
        }
        sOptions.logDir = dir.getAbsolutePath();
        sOptions.logPath = log.getAbsolutePath();
        sOptions.logFilePath = sOptions.logPath;
        sOptions.preLogPath = pre.getAbsolutePath();
        try {
            sWriter = new FileWriter(log, true);
        } catch (IOException e) {
            Log.w("Logger2", "cannot open log file " + log, e);
        }
    }

    public static LogOptions getLogOptions() {
        return sOptions;
    }

    public static String getLogDir() {
        return sOptions.logDir;
    }

    public static LogFileInfo getLogFileInfo() {
        return sFileInfo;
    }

    /** Level 0 or below logs everything; LEVEL_ERROR keeps only errors. */
    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static synchronized void flush() {
        if (sWriter != null) {
            try {
                sWriter.flush();
            } catch (IOException ignored) {
            }
        }
    }

    public static synchronized void shutdown() {
        flush();
        closeWriter();
    }

    private static void closeWriter() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException ignored) {
            }
            sWriter = null;
        }
    }

    // ---- level checks: each answers true when messages of that level are not written ----

    public static boolean isLogLevelAboveVerbose() {
        return sLevel > LEVEL_VERBOSE;
    }

    public static boolean isLogLevelAboveDebug() {
        return sLevel > LEVEL_DEBUG;
    }

    public static boolean isLogLevelAboveInfo() {
        return sLevel > LEVEL_INFO;
    }

    public static boolean isLevelAboveVerbose() { return isLogLevelAboveVerbose(); }
    public static boolean isLevelAboveDebug() { return isLogLevelAboveDebug(); }
    public static boolean isVerboseDisabled() { return isLogLevelAboveVerbose(); }
    public static boolean isVerboseLogOff() { return isLogLevelAboveVerbose(); }
    public static boolean isVerboseOff() { return isLogLevelAboveVerbose(); }
    public static boolean isVerboseLogDisabled() { return isLogLevelAboveVerbose(); }
    public static boolean isVerboseLogging() { return isLogLevelAboveVerbose(); }
    public static boolean isTraceDisabled() { return isLogLevelAboveVerbose(); }
    public static boolean isTrace() { return isLogLevelAboveVerbose(); }
    public static boolean isDebugMode() { return isLogLevelAboveVerbose(); }
    public static boolean isDebugDisabled() { return isLogLevelAboveDebug(); }
    public static boolean isDebugLogOff() { return isLogLevelAboveDebug(); }
    public static boolean isDebugOff() { return isLogLevelAboveDebug(); }
    public static boolean isDebugLogDisabled() { return isLogLevelAboveDebug(); }
    public static boolean isDebugLogging() { return isLogLevelAboveDebug(); }
    public static boolean isDebugEnabled() { return isLogLevelAboveDebug(); }
    public static boolean isDebug() { return isLogLevelAboveDebug(); }
    public static boolean isVerbose() { return isLogLevelAboveDebug(); }
    public static boolean isLoggable() { return isLogLevelAboveDebug(); }
    public static boolean isEnabled() { return isLogLevelAboveDebug(); }
    public static boolean isDisabled() { return isLogLevelAboveDebug(); }
    public static boolean isLogDisabled() { return isLogLevelAboveDebug(); }
    public static boolean isLoggingDisabled() { return isLogLevelAboveDebug(); }
    public static boolean isSilent() { return isLogLevelAboveDebug(); }
    public static boolean isQuiet() { return isLogLevelAboveDebug(); }
    public static boolean isRelease() { return isLogLevelAboveDebug(); }
    public static boolean isReleaseBuild() { return isLogLevelAboveDebug(); }
    public static boolean isReleaseVersion() { return isLogLevelAboveDebug(); }
    public static boolean isReleaseMode() { return isLogLevelAboveDebug(); }
    public static boolean isReleaseEnv() { return isLogLevelAboveDebug(); }
    public static boolean debug() { return isLogLevelAboveDebug(); }
    public static boolean isInfoDisabled() { return isLogLevelAboveInfo(); }
    public static boolean isInfoEnabled() { return isLogLevelAboveInfo(); }

    // ---- writing: (tag, format, args...) formats with String.format when args are given; a
    // Throwable as the last argument is logged with its stack trace ----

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

    public static void error(Object tag, Throwable t) {
        write(LEVEL_ERROR, tag, "", new Object[]{t});
    }

    public static void v(Object tag, String format, Object... args) { verbose(tag, format, args); }
    public static void trace(Object tag, String format, Object... args) { verbose(tag, format, args); }
    public static void d(Object tag, String format, Object... args) { debug(tag, format, args); }
    public static void logDebug(Object tag, String format, Object... args) { debug(tag, format, args); }
    public static void i(Object tag, String format, Object... args) { info(tag, format, args); }
    public static void log(Object tag, String format, Object... args) { info(tag, format, args); }
    public static void logInfo(Object tag, String format, Object... args) { info(tag, format, args); }
    public static void w(Object tag, String format, Object... args) { warn(tag, format, args); }
    public static void logWarn(Object tag, String format, Object... args) { warn(tag, format, args); }
    public static void e(Object tag, String format, Object... args) { error(tag, format, args); }
    public static void errorWithArgs(Object tag, String format, Object... args) { error(tag, format, args); }

    public static void e(Object tag, Throwable t) { error(tag, t); }
    public static void exception(Object tag, Throwable t) { error(tag, t); }
    public static void throwable(Object tag, Throwable t) { error(tag, t); }
    public static void logThrowable(Object tag, Throwable t) { error(tag, t); }
    public static void logException(Object tag, Throwable t) { error(tag, t); }
    public static void logError(Object tag, Throwable t) { error(tag, t); }
    public static void logError(Object tag, String format, Object... args) { error(tag, format, args); }
    public static void verbose(Object tag, Throwable t) { write(LEVEL_VERBOSE, tag, "", new Object[]{t}); }
    public static void printThrowable(Object tag, Throwable t) { error(tag, t); }

    public static void errorWithCause(Object tag, String format, Throwable t, Object... args) {
        write(LEVEL_ERROR, tag, format, append(args, t));
    }

    public static void errorWithThrowable(Object tag, String format, Throwable t, Object... args) {
        errorWithCause(tag, format, t, args);
    }

    public static void errorWithException(Object tag, String format, Throwable t, Object... args) {
        errorWithCause(tag, format, t, args);
    }

    private static Object[] append(Object[] args, Throwable t) {
        Object[] all = new Object[(args == null ? 0 : args.length) + 1];
        if (args != null) {
            System.arraycopy(args, 0, all, 0, args.length);
        }
        all[all.length - 1] = t;
        return all;
    }

    static String tagOf(Object tag) {
        if (tag == null) {
            return "null";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        Class<?> c = tag instanceof Class ? (Class<?>) tag : tag.getClass();
        String name = c.getSimpleName();
        return name.isEmpty() ? c.getName() : name;
    }

    static String format(String format, Object[] args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    private static void write(int level, Object tagObj, String format, Object[] args) {
        if (level < sLevel) {
            return;
        }
        Throwable t = null;
        for (int i = args == null ? 0 : args.length - 1; i >= 0 && t == null; i--) {
            if (args[i] instanceof Throwable) {
                t = (Throwable) args[i];
            }
        }
        String tag = tagOf(tagObj);
        String msg = format(format, args);
        switch (level) {
            case LEVEL_VERBOSE: Log.v(tag, msg, t); break;
            case LEVEL_DEBUG: Log.d(tag, msg, t); break;
            case LEVEL_INFO: Log.i(tag, msg, t); break;
            case LEVEL_WARN: Log.w(tag, msg, t); break;
            default: Log.e(tag, msg, t); break;
        }
        toFile(level, tag, msg, t);
    }

    private static synchronized void toFile(int level, String tag, String msg, Throwable t) {
        if (sWriter == null) {
            return;
        }
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            sWriter.write(time + " " + "VDIWE".charAt(level - 1) + "/" + tag + ": " + msg + "\n");
            if (t != null) {
                sWriter.write(Log.getStackTraceString(t) + "\n");
            }
        } catch (IOException e) {
            closeWriter();
        }
    }
}
