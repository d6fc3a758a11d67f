/*
 * Event holding one int amount of melon coins, set in the constructor and exposed only through a
 * getter.
 */
package com.yy.mobile.ui.rxevents;

import com.yy.common.util.DontProguardClass;

/**
 * @Description 领取主播红包
 */
@DontProguardClass
public class OnGetMasterRedEnvelopeEvent {

    private int melonCoin;

    public OnGetMasterRedEnvelopeEvent(int melonCoin) {
        this.melonCoin = melonCoin;
    }

    public int getMelonCoin() {
        return melonCoin;
    }
}
