/*
 * Watches for a blocked main thread. checkTask runs on AsyncTaskExecutor after timeoutMillis; when
 * the heartbeat has changed it records the value, posts tickTask to the main-thread handler and
 * schedules itself again. If the main thread has not run that tick by the next check, heartbeat
 * still equals lastHeartbeat and the listener receives an ANRError. After a report nothing
 * schedules the check again; start then returns early because stopped is still false, while init
 * schedules it again. stop cancels both tasks and resets the counters.
 */
package com.garvato.core.crash;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.log.Logger2;

/**
 * ANR检测
 */
public class NewANRDetector {
    private static NewANRDetector instance = null;
    private ANRListener anrListener = new ANRListener() {
        @Override
        public void onANR(ANRError anError) {
            Logger2.error("NewANRDetector", anError);
        }
    };
    private InterruptionListener interruptionListener = new InterruptionListener() {
        @Override
        public void onInterrupted(InterruptedException e) {
            Logger2.info("NewANRDetector", "Interrupted: " + e.getMessage());
        }
    };
    private Handler handler = new MainThreadHandler(Looper.getMainLooper());
    /**
     * Serves both as the delay before the first check and as the time the main thread has to run
     * each tick.
     */
    private int timeoutMillis = 6000;
    private String tag = "";
    private boolean allThreads = false;

    /**
     * Written by tickTask on the main thread and read by checkTask on the executor thread.
     */
    private volatile int heartbeat = 0;
    /**
     * -1 can never equal a heartbeat (always 0 to 9), so the first check after init or start never
     * reports.
     */
    private int lastHeartbeat = -1;
    private volatile boolean stopped = false;
    // Reports an ANR when the main thread has not advanced the heartbeat since the previous check
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // Returning without rescheduling ends the loop.
            if (AsyncTaskExecutor.getInstance().isShutdown() || stopped) {
                return;
            }

            if (heartbeat == lastHeartbeat) {
                ANRError error = null;
                // setTag maps null to "", so only clearTag makes tag null and selects the
                // main-thread-only error.
                if (tag != null) {
                    error = ANRError.New(tag, allThreads);
                } else {
                    error = ANRError.NewMainOnly();
                }

                anrListener.onANR(error);
            } else {
                if (!stopped) {
                    // Recorded before the tick is posted, so a tick that runs at once still counts
                    // as progress at the next check.
                    lastHeartbeat = heartbeat;
                    handler.post(tickTask);
                    AsyncTaskExecutor.getInstance().executeDelayed(checkTask, timeoutMillis);
                } else {
                    stop();
                }
            }
        }
    };
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Only one tick is posted per check, so the value always moves; for example, a
            // recorded 9 becomes 0, which still differs from 9.
            heartbeat = (heartbeat + 1) % 10;
        }
    };


    private NewANRDetector() {
    }

    public static NewANRDetector getInstance() {
        if (instance == null) {
            synchronized (NewANRDetector.class) {
                if (instance == null) {
                    instance = new NewANRDetector();
                }
            }
        }
        return instance;
    }

    public void setANRListener(ANRListener listener) {
        // A null listener is ignored and the current one stays.
        if (listener != null) {
            this.anrListener = listener;
        }
    }

    /**
     * Not validated; it applies the next time checkTask is scheduled.
     */
    public void setTimeout(int millis) {
        this.timeoutMillis = millis;
    }

    public void setInterruptionListener(InterruptionListener listener) {
        if (listener != null) {
            this.interruptionListener = listener;
        }
    }

    public void setTag(String tag) {
        this.tag = tag == null ? "" : tag;
    }

    public void clearTag() {
        this.tag = null;
    }

    public void setAllThreads(boolean allThreads) {
        this.allThreads = allThreads;
    }

    /**
     * Unlike start, it ignores the current stopped state and leaves both counters as they are.
     */
    public void init() {
        Logger2.info("NewANRDetector", "init");
        stopped = false;
        AsyncTaskExecutor.getInstance().executeDelayed(checkTask, timeoutMillis);
    }

    public void start() {
        // A new detector has stopped set to false, so start does nothing until stop has been
        // called; use init for the first run.
        if (!stopped) {
            return;
        }
        Logger2.info("NewANRDetector", "start");
        lastHeartbeat = -1;
        heartbeat = 0;
        stopped = false;
        AsyncTaskExecutor.getInstance().executeDelayed(checkTask, timeoutMillis);
    }

    public void stop() {
        Logger2.info("NewANRDetector", "stop");
        // Removes any pending check and tick. The counters are reset so that the first check after
        // a later start cannot report.
        AsyncTaskExecutor.getInstance().removeTask(checkTask);
        handler.removeCallbacks(tickTask);
        lastHeartbeat = -1;
        heartbeat = 0;
        stopped = true;
    }

    public interface ANRListener {
        void onANR(ANRError anrError);
    }

    public interface InterruptionListener {
        void onInterrupted(InterruptedException exception);
    }
}
