/*
 * Bridges direct-message handling to the shared DnpMsgHelper singleton. Message clicks are
 * forwarded to it, and the allow flag and context are captured in a listener that is installed on
 * the singleton.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.content.Context;

import com.yy.mobile.ui.shenqu.videocommunity.DnpMsgHelper;
import com.yy.mobile.ylink.bridge.coreapi.DnpMsgHeplerApi;

public class DnpMsgHeplerApiImpl extends DnpMsgHeplerApi {

    @Override
    public void notifyWhenMsgClick() {
        DnpMsgHelper.getInstance().notifyWhenMsgClick();
    }

    @Override
    public void setMsgAllowListener(final boolean allowed, final Context context) {
        // The flag and context are fixed when this is called. Changing them means calling again,
        // which builds a new listener.
        DnpMsgHelper.getInstance().setMsgAllowListener(new DnpMsgHelper.DnpMsgAllowListener() {
            @Override
            public boolean isAllowed() {
                return allowed;
            }

            @Override
            public Context getContext() {
                return context;
            }
        });
    }
}
