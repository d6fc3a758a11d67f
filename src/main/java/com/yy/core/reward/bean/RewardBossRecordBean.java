/*
 * Plain record of one boss's rewards: how many times and how much was given, plus id, avatar and
 * nickname.
 */
package com.yy.core.reward.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class RewardBossRecordBean {
    // 打赏次数
    public int rewardTimes;
    // 打赏老板id
    public long uid;
    // 老板头像地址
    public String avatar;
    // 老板昵称
    public String nick;
    // 打赏的金额
    public int rewardAmount;
}
