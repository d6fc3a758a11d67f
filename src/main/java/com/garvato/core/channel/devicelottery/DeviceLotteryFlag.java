/*
 * Holds in static fields the three flags from the latest device-flag reply.
 */
package com.garvato.core.channel.devicelottery;

/**
 * 终端抽奖标识
 */
public class DeviceLotteryFlag {
    public static String deviceFlag ;  //用户终端标识
    public static String actFlag ; // 抽奖活动标识
    public static String loginFlag ; // 用户登录标识
}
