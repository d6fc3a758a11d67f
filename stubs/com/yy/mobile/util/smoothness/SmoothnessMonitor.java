// Stands in for the mobile util library's smoothness.SmoothnessMonitor: logs frames the main thread drew late.
package com.yy.mobile.util.smoothness;

import android.view.Choreographer;

import com.yy.mobile.util.log.Logger2;

/**
 * Watches the main thread's frames through Choreographer and logs a warning whenever one frame
 * came SKIPPED_FRAMES_WARN or more frame times late. Start it on the main thread.
 */
public class SmoothnessMonitor implements Choreographer.FrameCallback {

    private static final String TAG = "SmoothnessMonitor";
    private static final long FRAME_NANOS = 16_666_667L;
    public static final int SKIPPED_FRAMES_WARN = 5;

    private static final SmoothnessMonitor INSTANCE = new SmoothnessMonitor();

    private boolean running;
    private long lastFrameNanos;

    public static SmoothnessMonitor getInstance() {
        return INSTANCE;
    }

    public void start() {
        if (!running) {
            running = true;
            lastFrameNanos = 0;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        if (lastFrameNanos != 0) {
            long skipped = (frameTimeNanos - lastFrameNanos) / FRAME_NANOS - 1;
            if (skipped >= SKIPPED_FRAMES_WARN) {
                Logger2.warn(TAG, "skipped %d frames", skipped);
            }
        }
        lastFrameNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
    }
}
