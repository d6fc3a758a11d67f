/*
 * Offers a support check and two pay calls that take an order address and report through a
 * JsCallback; only payWithAlipay needs an Activity.
 */
package com.garvato.core.pay;

import android.app.Activity;

import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.garvato.core.IBaseCore;

/**
 * Payment of orders that the live plug-in's web pages make; the live plug-in registers it.
 */
public interface ILivePluginPayCore extends IBaseCore {

    boolean isWXPaySupported();

    void payWithAlipay(Activity activity, String orderUrl, IApiModule.JsCallback callback);

    void payWithWX(String orderUrl, IApiModule.JsCallback callback);
}
