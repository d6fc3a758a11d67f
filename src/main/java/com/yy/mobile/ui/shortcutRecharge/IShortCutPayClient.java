/*
 * Receives the outcome of a WeChat payment, success or cancel, each with its error code.
 */
package com.yy.mobile.ui.shortcutRecharge;

import com.garvato.core.ICoreClient;

/**
 * Told the result of a WeChat payment.
 */
public interface IShortCutPayClient extends ICoreClient {

    void onWXPaySuccess(int errorCode);

    void onWXPayCancel(int errorCode);
}
