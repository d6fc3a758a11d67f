// Stand-in for the host's com.pewan.TabSwitchGuard (the second app's plug-in host side): whether switching away from the React Native tab is locked.
package com.pewan;

public final class TabSwitchGuard {

    private static final TabSwitchGuard INSTANCE = new TabSwitchGuard();

    private volatile boolean locked;

    private TabSwitchGuard() {
    }

    public static TabSwitchGuard getInstance() {
        return INSTANCE;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }
}
