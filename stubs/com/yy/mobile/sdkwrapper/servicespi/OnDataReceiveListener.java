// Stands in for the signalling SDK's OnDataReceiveListener: hears data from a service and the service channel's state.
package com.yy.mobile.sdkwrapper.servicespi;

public interface OnDataReceiveListener {

    void onSvcDataReceived(int svcType, byte[] data);

    void onSvcStateChanged(int state);
}
