/*
 * A single process-wide instance holds two flags with plain getters and setters. volatile makes a
 * write on one thread visible to readers on other threads. A read followed by a set is still two
 * separate steps, so another thread can change the flag between them.
 */
package com.yy.peiwan.splash.controller;

/**
 * Whether the app went to the background and whether a splash screen still waits to be closed
 * when it comes back.
 */
public class SplashController {

    private static final SplashController INSTANCE = new SplashController();

    private volatile boolean inBackground;
    private volatile boolean splashPending;

    private SplashController() {
    }

    public static SplashController getInstance() {
        return INSTANCE;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isSplashPending() {
        return splashPending;
    }

    public void setSplashPending(boolean splashPending) {
        this.splashPending = splashPending;
    }
}
