/*
 * Tells the bridge that this app has no danmu popup: the component getter returns null on every
 * call.
 */
package com.yy.peiwan.plugin.bridge;

import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.mobile.ylink.bridge.coreapi.IMobileLiveDanmuManagerApi;

public class MobileLiveDanmuImpl extends IMobileLiveDanmuManagerApi {

    @Override
    public IPopupComponent getDanmuPopupComponent() {
        return null;
    }
}
