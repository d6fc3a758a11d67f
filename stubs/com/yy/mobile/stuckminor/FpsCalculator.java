// Stand-in for the mobile framework's stuck monitor FpsCalculator (com.yy.mobile.stuckminor): counts the frames a view draws.
package com.yy.mobile.stuckminor;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/** Counts how often a view's window draws between start and stop, per key. */
public final class FpsCalculator {

    private static final class Track {
        final View view;
        final long startAt = SystemClock.uptimeMillis();
        int frames;
        final ViewTreeObserver.OnDrawListener listener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                frames++;
            }
        };

        Track(View view) {
            this.view = view;
        }
    }

    private static final Map<String, Track> TRACKS = new HashMap<>();

    private FpsCalculator() {
    }

    /** Starts counting the frames of view's window under key; must run on the main thread. */
    public static synchronized void start(String key, View view) {
        stop(key);
        if (view == null) {
            return;
        }
        Track t = new Track(view);
        view.getViewTreeObserver().addOnDrawListener(t.listener);
        TRACKS.put(key, t);
    }

    /** Stops counting and returns the frames per second, or 0 when nothing was counted. */
    public static synchronized int stop(String key) {
        Track t = TRACKS.remove(key);
        if (t == null) {
            return 0;
        }
        if (t.view.getViewTreeObserver().isAlive()) {
            t.view.getViewTreeObserver().removeOnDrawListener(t.listener);
        }
        long elapsed = SystemClock.uptimeMillis() - t.startAt;
        return elapsed <= 0 ? 0 : (int) (t.frames * 1000L / elapsed);
    }
}
