// Stand-in for the live plug-in's ILivePluginPayCore (paying its web pages' orders), which that plug-in registers once the host has loaded it: no payment service is here, so WeChat pay is not supported and nothing is paid.
package com.garvato.core.pay;

import android.app.Activity;

import com.garvato.core.PluginCoreStandIn;
import com.yy.mobile.util.javascript.apiModule.IApiModule;

/** Order payment as this host has it: unpaid, always. */
public class LivePluginPayCoreImpl extends PluginCoreStandIn implements ILivePluginPayCore {

    @Override
    public boolean isWXPaySupported() {
        return false;
    }

    @Override
    public void payWithAlipay(Activity activity, String orderUrl, IApiModule.JsCallback callback) {
    }

    @Override
    public void payWithWX(String orderUrl, IApiModule.JsCallback callback) {
    }
}
