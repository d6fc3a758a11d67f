/*
 * Holds no room data itself: the detail is read from IRoomV2Core on each call, and the rect is the
 * very object the last setter passed.
 */
package com.yy.core.room;

import android.graphics.Rect;

import com.garvato.core.CoreFactory;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.core.room.protocol.RoomDetailRspInfo;

/**
 * The boss room: its detail is the detail of the room the room core holds, and its screen area is
 * the one the Me screen last set.
 */
@DartsRegister(dependent = IBossRoomCore.class)
public class BossRoomCoreImpl implements IBossRoomCore {

    private Rect bossRoomRect;

    @Override
    public RoomDetailRspInfo getBossRoomDetail() {
        IRoomV2Core roomCore = CoreFactory.getCore(IRoomV2Core.class);
        // Null when no room core is registered; otherwise whatever the room core returns.
        return roomCore == null ? null : roomCore.getRoomDetail();
    }

    @Override
    public synchronized void setBossRoomRect(Rect rect) {
        bossRoomRect = rect;
    }

    @Override
    public synchronized Rect getBossRoomRect() {
        return bossRoomRect;
    }
}
