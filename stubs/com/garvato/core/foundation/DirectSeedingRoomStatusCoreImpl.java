// Stand-in for the live plug-in's IDirectSeedingRoomStatusCore (whether the users shown are live in a room), which that plug-in registers once the host has loaded it: no room is live here, so each round of queries is answered with no room through IDirectSeedingRoomStatusClient.
package com.garvato.core.foundation;

import com.garvato.core.PluginCoreStandIn;
import com.yy.mobile.bizmodel.login.LoginUtil;

import java.util.HashMap;
import java.util.List;

/** The live rooms of the users shown, as this host has them: none is live. */
public class DirectSeedingRoomStatusCoreImpl extends PluginCoreStandIn implements IDirectSeedingRoomStatusCore {

    @Override
    public void addRoomStatusQuery(List<Long> uids) {
    }

    @Override
    public void removeRoomStatusQuery(List<Long> uids) {
    }

    @Override
    public void startQueryLinkState() {
        answer(IDirectSeedingRoomStatusClient.class, "onImGetUserLinkStateRes", LoginUtil.getCurrentUserId(), 0L,
                new HashMap<Long, DirectSeedingRoomStatusInfo>(), "");
    }

    @Override
    public void stopQueryLinkState() {
    }
}
