/*
 * Runs the work that is needed before the first screen, once per process. Under the class lock it
 * starts StartupManager between the tracer's begin and end calls, then posts LazyRun to the main
 * looper.
 */
package com.yy.mobile;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.rapidboot.RapidBootTracer;

/**
 * The startup work that must be done before any screen of the main plug-in shows: the startup
 * steps of {@link StartupManager}, then {@link LazyRun} posted to the main thread to run once
 * the current start-up call has returned. It runs once per process, whoever asks first.
 */
public final class UrgentRun {

    private static boolean urgentDone;

    private UrgentRun() {
    }

    public static synchronized boolean isUrgentDone() {
        return urgentDone;
    }

    public static synchronized void ensureUrgentRun() {
        if (urgentDone) {
            return;
        }
        // The flag is set before the work starts. A nested call from inside start, on the same
        // thread, takes the reentrant lock and returns at once. If start throws, the flag stays
        // set and the work is not attempted again.
        urgentDone = true;
        RapidBootTracer.tracer.begin("@UrgentRun");
        StartupManager.getInstance().start();
        RapidBootTracer.tracer.end("@UrgentRun");
        // The Handler is bound to the main looper whichever thread calls this, so LazyRun runs
        // there after the current message has finished.
        new Handler(Looper.getMainLooper()).post(new LazyRun(AppConfig.getInstance().getAppContext()));
    }
}
