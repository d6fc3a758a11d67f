/*
 * Core client callback that carries the order id of the recharge concerned.
 */
package com.yy.mobile.ui.firstrecharge.core;

import com.garvato.core.ICoreClient;

/**
 * Told when a first recharge's effect is to be played.
 */
public interface IFirstRechargeClient extends ICoreClient {

    void onRechargeEffect(String orderId);
}
