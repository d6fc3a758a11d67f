// Stands in for the signalling SDK's DataReceiveListener, as handed between the plug-ins: hears data from a service and the service channel's state.
package com.yy.mobile.sdkwrapper.servicespi;

public interface DataReceiveListener extends OnDataReceiveListener {
}
