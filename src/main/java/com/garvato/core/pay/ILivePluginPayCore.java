package com.garvato.core.pay;

import com.garvato.core.IBaseCore;
import android.app.Activity;

public interface ILivePluginPayCore extends IBaseCore {

    boolean isWXPaySupported();

    void payWithAlipay(Activity arg0, String arg1, JsCallback arg2);

    void payWithWX(String arg0, JsCallback arg1);
}
