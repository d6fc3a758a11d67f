/*
 * Event holding the melon coin amount of a sign-in reward, set once and read through getMelonCoin.
 */
package com.yy.mobile.ui.rxevents;

import com.yy.common.util.DontProguardClass;

/**
 * @Description 成功签到奖励
 */
@DontProguardClass
public class OnSignRewardEvent {

    private int melonCoin;

    public OnSignRewardEvent(int melonCoin) {
        this.melonCoin = melonCoin;
    }

    public int getMelonCoin() {
        return melonCoin;
    }
}
