/*
 * Lists redirect targets for customer service, each with an int code in mtype.
 */
package com.yy.peiwan.channel.type;

import com.yy.common.util.DontProguardClass;

/**
 * 通道导向类型，用于客服跳转
 */
@DontProguardClass
public enum TransferType {
  Unknow(0),
  BossRoomType(1); //boss房

  public int mtype;

  TransferType(int type) {
    mtype = type;
  }
}
