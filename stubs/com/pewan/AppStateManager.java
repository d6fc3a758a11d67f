// Stand-in for the host's com.pewan.AppStateManager (the second app's plug-in host side): whether the main screen is stopped.
package com.pewan;

public final class AppStateManager {

    private static final AppStateManager INSTANCE = new AppStateManager();

    private volatile boolean stopped;

    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isStopped() {
        return stopped;
    }
}
