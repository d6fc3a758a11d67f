// Stand-in for the host's com.pewan.PeiwanManager (the second app's plug-in host side): the signed-in user's uid, for the host's plug-ins.
package com.pewan;

public final class PeiwanManager {

    private static final PeiwanManager INSTANCE = new PeiwanManager();

    private volatile long uid;

    private PeiwanManager() {
    }

    public static PeiwanManager getInstance() {
        return INSTANCE;
    }

    public void updateUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
