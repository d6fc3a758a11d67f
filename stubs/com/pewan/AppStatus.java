// Stand-in for the host's com.pewan.AppStatus (the second app's plug-in host side): whether the app is in the background.
package com.pewan;

public final class AppStatus {

    private static final AppStatus INSTANCE = new AppStatus();

    private volatile boolean background;

    private AppStatus() {
    }

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public boolean isBackground() {
        return background;
    }
}
