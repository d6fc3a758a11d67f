/*
 * Event holding the melon coin amount of a task reward, set once and read through getMelonCoin.
 */
package com.yy.mobile.ui.rxevents;

import com.yy.common.util.DontProguardClass;

/**
 * @Description 任务完成奖励
 */
@DontProguardClass
public class OnTaskRewardEvent {

    private int melonCoin;

    public OnTaskRewardEvent(int melonCoin) {
        this.melonCoin = melonCoin;
    }

    public int getMelonCoin() {
        return melonCoin;
    }
}
