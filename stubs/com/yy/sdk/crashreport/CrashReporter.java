// Stands in for the crash report SDK's CrashReporter: keeps the app state, extra information, attached files and callbacks it is given, and uploads nothing.
package com.yy.sdk.crashreport;

import com.yy.sdk.crashreport.anr.AnrCallbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrashReporter {

    /** Told the information of a crash of the given kind when it is reported. */
    public interface ReportCallback {
        void onReport(Map<String, String> crashInfos);
    }

    private static final Map<String, String> extraInfo = new LinkedHashMap<String, String>();
    private static final List<String> attachedFiles = new ArrayList<String>();
    private static final Map<Integer, ReportCallback> reportCallbacks = new HashMap<Integer, ReportCallback>();
    private static AnrCallbacks.Callback anrCallback;
    private static int appState;
    private static String appStateInfo;

    private CrashReporter() {
    }

    /** The app's state (for example 4 while it shuts its cores down), sent with a later report. */
    public static synchronized void setAppState(int state, String info) {
        appState = state;
        appStateInfo = info;
    }

    public static synchronized int getAppState() {
        return appState;
    }

    public static synchronized String getAppStateInfo() {
        return appStateInfo;
    }

    /** Adds the entries to the information sent with a report; a later value of a key replaces the earlier one. */
    public static synchronized void addExtraInfo(Map<String, String> info) {
        if (info != null) {
            extraInfo.putAll(info);
        }
    }

    public static synchronized Map<String, String> getExtraInfo() {
        return new LinkedHashMap<String, String>(extraInfo);
    }

    /** Files to send with a report, in place of the ones given before. */
    public static synchronized void attachFiles(String[] files) {
        attachedFiles.clear();
        if (files != null) {
            attachedFiles.addAll(Arrays.asList(files));
        }
    }

    public static synchronized List<String> getAttachedFiles() {
        return new ArrayList<String>(attachedFiles);
    }

    /** The callback told of reports of the given kind (one per kind). */
    public static synchronized void setReportCallback(int type, ReportCallback callback) {
        if (callback == null) {
            reportCallbacks.remove(type);
        } else {
            reportCallbacks.put(type, callback);
        }
    }

    /**
     * Reports a crash of the given kind: its callback gets the crash information together with
     * the extra information. Returns whether a callback was told.
     */
    public static boolean report(int type, Map<String, String> crashInfos) {
        ReportCallback callback;
        Map<String, String> infos;
        synchronized (CrashReporter.class) {
            callback = reportCallbacks.get(type);
            infos = new LinkedHashMap<String, String>(extraInfo);
        }
        if (callback == null) {
            return false;
        }
        if (crashInfos != null) {
            infos.putAll(crashInfos);
        }
        callback.onReport(infos);
        return true;
    }

    public static synchronized void setAnrCallback(AnrCallbacks.Callback callback) {
        anrCallback = callback;
    }

    public static synchronized AnrCallbacks.Callback getAnrCallback() {
        return anrCallback;
    }

    /** The developer settings' test of crash reporting: crashes the calling thread. */
    public static void triggerNativeCrash() {
        throw new IllegalStateException("crash triggered for a crash report test");
    }
}
