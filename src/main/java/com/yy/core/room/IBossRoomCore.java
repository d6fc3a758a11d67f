/*
 * Boss room service: returns the boss room's detail and has a setter and getter for a Rect.
 */
package com.yy.core.room;

import android.graphics.Rect;

import com.yy.core.room.protocol.RoomDetailRspInfo;
import com.garvato.core.IBaseCore;

public interface IBossRoomCore extends IBaseCore {


     RoomDetailRspInfo  getBossRoomDetail();

     void setBossRoomRect(Rect rect);

     Rect  getBossRoomRect();

}
