/*
 * One day in a seven-day sign-in strip, built by SignRecordResult.getWeekSignDatas.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class SignData {
    public int status;
    public int curDay;//第N天，从1开始
    public int melonCoin;//COIN数量
    /**
     * Not set by the constructor, so it stays false until getWeekSignDatas marks one day.
     */
    public boolean isToday;//是否是当天

    public SignData(int curDay, int status, int melonCoin) {
        this.curDay = curDay;
        this.status = status;
        this.melonCoin = melonCoin;
    }
}
