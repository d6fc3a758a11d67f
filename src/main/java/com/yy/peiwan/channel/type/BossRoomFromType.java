/*
 * Lists the places a boss room can be opened from, each with an int code in mType.
 */
package com.yy.peiwan.channel.type;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public enum BossRoomFromType {

  Other(0),
  /**
   * 私聊界面
   */
  Im(1),

  /**
   * 服务通知
   */
  ServerPush(2);

  public int mType;

  BossRoomFromType(int type) {
    mType = type;
  }
}
