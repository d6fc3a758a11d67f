/*
 * Implements RoomApi by forwarding getSubSid and getTopSid to the IRoomV2Core from CoreFactory,
 * looking it up again on every call.
 */
package com.yy.core.room;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.ylink.bridge.coreapi.RoomApi;
import com.garvato.core.CoreFactory;

@DartsRegister(dependent = RoomApi.class)
public class RoomImpl extends RoomApi {
    @Override
    public long getSubSid() {
        return CoreFactory.getCore(IRoomV2Core.class).getSubSid();
    }

    @Override
    public long getTopSid() {
        return CoreFactory.getCore(IRoomV2Core.class).getTopSid();
    }
}
