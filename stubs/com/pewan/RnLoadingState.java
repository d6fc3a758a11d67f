// Stand-in for the host's com.pewan.RnLoadingState (the second app's plug-in host side): whether the React Native plug-in is loading.
package com.pewan;

public final class RnLoadingState {

    private static final RnLoadingState INSTANCE = new RnLoadingState();

    private volatile boolean loading;

    private RnLoadingState() {
    }

    public static RnLoadingState getInstance() {
        return INSTANCE;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
