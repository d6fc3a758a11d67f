/*
 * Plain record of one gift in a boss's reward history: the gift id, logo, name and two counts.
 */
package com.yy.core.reward.bean;

import com.yy.common.util.DontProguardClass;

/**
 * 老板打赏记录信息
 */
@DontProguardClass
public class RewardRecordBean {
    public long presentID;
    public String logo;
    public String name;
    public int bossAmount;
    public int presentAmout;
}
