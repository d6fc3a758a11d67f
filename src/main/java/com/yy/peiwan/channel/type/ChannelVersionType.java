/*
 * Lists channel versions with a long code in mType; declaration order differs from code order, so
 * ordinal() does not equal mType.
 */
package com.yy.peiwan.channel.type;

/**
 * 通道版本类型，意义更倾向于会话类型
 */
public enum ChannelVersionType {
  /**
   * 新通道，即im会话
   */
  Channel_New(2),

  /**
   * 旧通道，即通道会话
   */
  Channel_Old(1),

  /**
   * boss房
   */
  Channel_boss(3);

  public long mType;

  ChannelVersionType(long type) {
    mType = type;
  }
}
