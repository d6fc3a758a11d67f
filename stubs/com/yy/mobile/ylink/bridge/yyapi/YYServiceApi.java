// Stand-in for the link bridge's YYServiceApi (com.yy.mobile.ylink.bridge.yyapi): the channel data service one plug-in offers the others.
package com.yy.mobile.ylink.bridge.yyapi;

import com.yy.mobile.sdkwrapper.servicespi.DataReceiveListener;
import com.yy.mobile.ylink.bridge.coreapi.BaseApi;

/**
 * Sends data to, and receives data from, the YY service channel.
 */
public abstract class YYServiceApi extends BaseApi {

    public abstract void addOnDataReceiveListener(DataReceiveListener listener);

    public abstract void removeOnDataReceiveListener(DataReceiveListener listener);

    public abstract void subscribe(int sid);

    public abstract void cancelSubscribe(int sid);

    public abstract void sendData(byte[] data, int subId);

    public abstract void sendData(byte[] data, int subId, long uid);

    public abstract void sendData(byte[] data, int subId, long desSid, long desSsid);
}
