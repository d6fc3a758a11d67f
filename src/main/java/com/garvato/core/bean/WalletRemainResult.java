/*
 * Wallet balance bean whose Gson names map JSON gb to melonCoin and history_cash to
 * accumulateCash; cash keeps its own name.
 */
package com.garvato.core.bean;

import com.google.gson.annotations.SerializedName;
import com.yy.common.util.DontProguardClass;

/**
 * 钱包余额查询
 */
@DontProguardClass
public class WalletRemainResult extends HttpResult {

    @SerializedName("gb")
    public int melonCoin;
    public int cash;
    @SerializedName("history_cash")
    public int accumulateCash;
}
