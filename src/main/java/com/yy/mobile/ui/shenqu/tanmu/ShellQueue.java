/*
 * Holds barrages in arrival order until the animation takes one. offer and poll may run on
 * different threads without any lock, because the queue underneath is lock-free.
 */
package com.yy.mobile.ui.shenqu.tanmu;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The barrages waiting for a free line, first in first out. Barrages are added from the caller's
 * thread and taken by the animation, so the queue is safe to share between threads.
 */
public class ShellQueue {

    /**
     * Unbounded, so offer never blocks or fails; clear drops everything still waiting.
     */
    private final ConcurrentLinkedQueue<GunPowder> powders = new ConcurrentLinkedQueue<GunPowder>();

    /** Adds a barrage at the end; null is ignored. */
    public void offer(GunPowder powder) {
        if (powder != null) {
            powders.offer(powder);
        }
    }

    /** Takes the oldest barrage, or null when none waits. */
    public GunPowder poll() {
        return powders.poll();
    }

    public void clear() {
        powders.clear();
    }
}
