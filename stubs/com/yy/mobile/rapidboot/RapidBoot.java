// Stand-in for the mobile framework's RapidBoot (com.yy.mobile.rapidboot): the start-up tracers grouped by concern.
package com.yy.mobile.rapidboot;

/** Start-up tracing: the task tracer (INSTANCE), core registration and SDK set-up. */
public enum RapidBoot {

    INSTANCE;

    public static final RapidBootTracer registryTracer = new RapidBootTracer("registry");
    public static final RapidBootTracer sdkTracer = new RapidBootTracer("sdk");

    public void beginTask(String task) {
        RapidBootTracer.tracer.begin(task);
    }

    public long endTask(String task) {
        return RapidBootTracer.tracer.end(task);
    }
}
