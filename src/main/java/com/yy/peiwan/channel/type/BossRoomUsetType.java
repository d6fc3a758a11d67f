/*
 * Lists the roles a user can hold in this service, each paired with an int code from 0 to 4 in
 * mType.
 */
package com.yy.peiwan.channel.type;

import com.yy.common.util.DontProguardClass;

/**
 * 使用该服务的角色类型
 */
@DontProguardClass
public enum BossRoomUsetType {

  /**
   * 无关身份
   */
  Normal(0),

  /**
   * 客服
   */
  KeFu(1),

  /**
   * Boss身份
   */
  Boss(2),

  /**
   * 陪陪
   */
  PeiPei(3),

  /**
   * 同作为客服和陪陪身份
   */
  KeFuPeipei(4);

  public int mType;

  BossRoomUsetType(int type) {
    mType = type;
  }
}
