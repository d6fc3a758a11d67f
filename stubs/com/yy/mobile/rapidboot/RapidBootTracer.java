// Stand-in for the mobile framework's RapidBootTracer (com.yy.mobile.rapidboot): times the named phases of start-up.
package com.yy.mobile.rapidboot;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records how long each named phase of start-up takes. begin/end (or startTrace/endTrace) time a
 * phase; mark notes a moment. {@link #toString()} lists what was recorded, in order.
 */
public class RapidBootTracer {

    /** The start-up tracer; the three names are the one tracer. */
    public static final RapidBootTracer tracer = new RapidBootTracer("boot");
    public static final RapidBootTracer DEFAULT = tracer;
    public static final RapidBootTracer INSTANCE = tracer;

    private final String name;
    private final long origin = SystemClock.elapsedRealtime();
    private final Map<String, Long> started = new LinkedHashMap<>();
    private final Map<String, String> records = new LinkedHashMap<>();

    public RapidBootTracer(String name) {
        this.name = name;
    }

    public synchronized void begin(String phase) {
        if (phase != null) {
            started.put(phase, SystemClock.elapsedRealtime());
        }
    }

    /** Ends a phase begun earlier and returns its length in ms, or -1 if it was never begun. */
    public synchronized long end(String phase) {
        Long start = phase == null ? null : started.remove(phase);
        if (start == null) {
            return -1;
        }
        long cost = SystemClock.elapsedRealtime() - start;
        records.put(phase, cost + "ms");
        return cost;
    }

    public void startTrace(String phase) {
        begin(phase);
    }

    public long endTrace(String phase) {
        return end(phase);
    }

    /** Notes the time since the tracer was created under this name. */
    public synchronized void mark(String point) {
        if (point != null) {
            records.put(point, "@" + (SystemClock.elapsedRealtime() - origin) + "ms");
        }
    }

    public synchronized void reset() {
        started.clear();
        records.clear();
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder(name).append(':');
        for (Map.Entry<String, String> e : records.entrySet()) {
            sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
