/*
 * Implements YYServiceApi by forwarding calls. Listener registration goes to the service
 * implementation held by ServiceHolder, while subscribing and sending go to YYLiveUtils. The
 * constructor initializes that service and its event handler, so any instance already holds a
 * prepared service before its methods run.
 */
package com.yy.mobile.yyapi;

import com.yy.mobile.sdkwrapper.servicespi.DataReceiveListener;
import com.yy.mobile.sdkwrapper.servicespi.ServiceHolder;
import com.yy.mobile.sdkwrapper.yylive.utils.YYLiveUtils;
import com.yy.mobile.ylink.bridge.yyapi.YYServiceApi;
import com.garvato.core.ent.v2.EntChannelInfoUtilCoreImp;

public class YYServiceApiImpl extends YYServiceApi {

    private static final String TAG = "YYServiceApiImpl";

    /**
     * initialize runs before initEventHandler. Every new instance repeats both calls.
     */
    public YYServiceApiImpl() {
        ServiceHolder.INSTANCE.getServiceImpl().initialize();
        ServiceHolder.INSTANCE.getServiceImpl().initEventHandler();
    }

    @Override
    public void addOnDataReceiveListener(DataReceiveListener onDataReceiveListener) {
        ServiceHolder.INSTANCE.getServiceImpl().addOnDataReceiveListener(onDataReceiveListener);
    }

    @Override
    public void removeOnDataReceiveListener(DataReceiveListener onDataReceiveListener) {
        ServiceHolder.INSTANCE.getServiceImpl().removeOnDataReceiveListener(onDataReceiveListener);
    }

    @Override
    public void subscribe(int sid) {
        // The single sid is wrapped in a one-element array because YYLiveUtils takes an array. For
        // example, subscribe(5) passes {5}.
        YYLiveUtils.subscribe(new int[]{sid});
    }

    @Override
    public void cancelSubscribe(int sid) {
        YYLiveUtils.cancelSubscribe(new int[]{sid});
    }

    @Override
    public void sendData(byte[] data, int subId) {
        // The destination is the top sid that EntChannelInfoUtilCoreImp reports at the moment of
        // the call, not a value fixed when this object was built.
        YYLiveUtils.sendData(data, subId, EntChannelInfoUtilCoreImp.getInstance().getTopSid());
    }

    @Override
    public void sendData(byte[] data, int subId, long uid) {
        // Here the caller's uid fills the slot where the overload above passes the top sid.
        YYLiveUtils.sendData(data, subId, uid);
    }

    @Override
    public void sendData(byte[] data, int subId, long desSid, long desSsid) {
        // The channel variant takes both an sid and an ssid and routes through sendDataToChannel
        // instead of sendData.
        YYLiveUtils.sendDataToChannel(data, subId, desSid, desSsid);
    }
}
